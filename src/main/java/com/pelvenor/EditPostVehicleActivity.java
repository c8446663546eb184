/*
 * Lets the user edit an existing vehicle post and send the changes back to the server. init reads
 * a parcelable post from the "bundle" extra of the launching intent, fills the form through
 * setData, and turns the submit button into an update button. A new photo can come from the camera
 * or the gallery; both routes end in the crop screen, whose result is shown at once and then
 * written by SaveImageTask into the app-private files directory, which sets img_name. On submit,
 * postData checks the required fields and the terms checkbox, then apiCallForAddEditVehicle posts
 * the form as a map, adding a multipart image part only when img_name is set. A success status
 * finishes the activity with RESULT_OK, and the back button finishes it with RESULT_CANCELED.
 */
package com.pelvenor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.pelvenor.crop.CropImage;
import com.pelvenor.globle.BetterSpinner;
import com.pelvenor.globle.CommonUtils;
import com.pelvenor.globle.Consts;
import com.pelvenor.globle.Preferences;
import com.pelvenor.model.RqsDataSet;
import com.pelvenor.model.VehicleListDataSet;
import com.pelvenor.webservice.ApiClass;
import com.pelvenor.webservice.ApiInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance carries a single edit: the post from the intent, the vehicle_id taken from it, and
 * img_name, which links the saved crop to the upload. The picker dialog, the activity results, the
 * background save and the network call all share these fields.
 */
public class EditPostVehicleActivity extends Activity {

    ImageView iv_back;
    RelativeLayout rl_toolbar;
    Bundle bundle;
    /**
     * Request codes for startActivityForResult. onActivityResult tells the crop, camera and
     * gallery results apart only by these values, so the three must stay distinct.
     */
    private static final int REQUEST_CODE_CROP_IMAGE = 3;
    private static final int REQUEST_Camera_IMAGE = 2;
    public static final int REQUEST_GALLERY_IMAGE = 1;
    /**
     * directory is the app-private "files" folder set in onCreate. apiCallForAddEditVehicle
     * resolves img_name against it, which matches the folder where SaveImage writes.
     */
    ContextWrapper cw;
    View mView;
    Dialog dialog;
    File directory;
    /**
     * Camera output file. camera() sets it before the capture intent starts, and it is read back
     * when REQUEST_Camera_IMAGE returns, because the capture result carries no path of its own.
     */
    File destination;
    ImageView iv_terms, iv_vehicle_icon;
    BetterSpinner bts_from_city, bts_to_city, bts_select_truck, bts_capacity, bts_floor, bts_price;
    EditText edt_capacity, edt_floor, edt_price;
    EditText edt_driver_name;
    EditText edt_driver_contact;
    EditText edt_vehicle_no;
    TextView tv_select_image;
    TextView tv_add_more, tv_submit;
    TextView tv_from_city, tv_to_city;
    RecyclerView rv_truck_list;
    /**
     * Path of the last cropped image returned by CropImage in the "image-path" extra.
     */
    String path;
    VehicleListDataSet.PostData postData;
    /**
     * slectTruckValue maps the spinner text back to the value sent as truck_sub_type.
     * displayTruckValue maps a stored sub type to the text shown in the spinner. Both are filled
     * from Consts.LoadTruck in onCreate.
     */
    HashMap<String, String> slectTruckValue, displayTruckValue;

    /**
     * Id of the post being edited. init copies it from postData, and every request sends it under
     * "vehicle_id".
     */
    String vehicle_id = "";
    String imagedata = "";
    File mypath = null;
    boolean status = false;
    /**
     * Relative path of the saved crop under directory, or empty when no new image has been saved.
     * Whether it is empty decides if the request carries a file part.
     */
    String img_name = "";

    /**
     * Permission request codes. onRequestPermissionsResult matches WRITE_EXST and CAMERA to resume
     * the gallery or camera pick after the user answers.
     */
    final static int WRITE_EXST = 0x6;
    final static int READ_EXST = 0x4;
    final static int CAMERA = 0x5;

    /**
     * Unit choices for the capacity, floor and price spinners, which init binds through plain
     * ArrayAdapters.
     */
    String[] capacityList = {"Tons", "Liters"};
    String[] floorList = {"Feet", "Meter"};
    String[] priceList = {"AED", "KM"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.post_vehicle_layout);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The truck lookup tables must exist before init runs, because init ends in setData, which
        // reads displayTruckValue.
        slectTruckValue = Consts.LoadTruck(0);
        displayTruckValue = Consts.LoadTruck(1);
        cw = new ContextWrapper(this);
        // This is the same folder SaveImage opens, so the upload path and the saved file agree.
        directory = cw.getDir("files", Context.MODE_PRIVATE);

        init();

    }


    /**
     * Opens CropImage on a file path with a 3:2 aspect and scaling on. Its answer comes back to
     * onActivityResult under REQUEST_CODE_CROP_IMAGE, with the cropped file's path in the same
     * "image-path" extra.
     */
    private void runCropImage(String imgpath) {
        final Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", imgpath);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CROP_IMAGE) {
            if (resultCode == RESULT_OK) {
                // A successful crop with no path in the extra leaves the preview and img_name
                // unchanged.
                path = data.getStringExtra("image-path");
                if (path == null) {
                    return;
                }
                // The preview is set on the main thread at once. The copy into private storage
                // runs in the background, and img_name changes only when that task's SaveImage
                // succeeds.
                Bitmap myBitmap = BitmapFactory.decodeFile(path);
                iv_vehicle_icon.setImageBitmap(myBitmap);

                new SaveImageTask(myBitmap, "transx_img.jpeg", this).execute();
            }
        } else if (requestCode == REQUEST_Camera_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The camera wrote into destination through EXTRA_OUTPUT, so that file's path goes
                // to the crop screen and the data intent is not read.
                runCropImage(destination.getAbsolutePath());
            }
        } else if (requestCode == REQUEST_GALLERY_IMAGE) {
            if (resultCode == RESULT_OK) {

                // Resolves the picked content Uri to a file path through the MediaStore DATA
                // column, because the crop screen takes a path rather than a Uri.
                Uri selectedImage = data.getData();

                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                if (cursor == null || cursor.getCount() < 1) {
                    if (cursor != null) cursor.close();
                    return; // no cursor or no record
                }

                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // If the provider has no DATA column, or no path in it, there is no file path to
                // crop, so the pick is dropped.
                if (columnIndex < 0) { // no column index
                    cursor.close();
                    return;
                }

                String picturePath = cursor.getString(columnIndex);
                cursor.close(); // close cursor
                if (picturePath == null)
                    return;
                runCropImage(picturePath);

            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the bitmap into the app-private "files" directory under "Transx/<image_name>". On
     * success it records the relative path in img_name, which apiCallForAddEditVehicle resolves
     * against the same directory. On any exception the partly written file is deleted and img_name
     * keeps its previous value.
     */
    private void SaveImage(Bitmap finalBitmap, Context mContext, String image_name) {
        File file = null;
        try {
            ContextWrapper cw = new ContextWrapper(mContext);

            File directory = cw.getDir("files", Context.MODE_PRIVATE);

            // The Transx subfolder is created on first use. The result of mkdir is not checked, so
            // if the folder cannot be made, the stream below throws and the catch handles it.
            File myDir = new File(directory, "Transx");
            if (!myDir.exists()) {
                myDir.mkdir();
                Log.v("", "inside mkdir");
            }

            file = new File(myDir, image_name);
            // Any earlier crop with the same name is removed first, so the new bitmap replaces it.
            if (file.exists()) file.delete();
            FileOutputStream out = new FileOutputStream(file);
            // compress writes the bitmap as PNG at quality 100 into the open stream.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();

            Log.v("", "saved" + image_name);
            // The stored path is fixed. It names the written file only when image_name is
            // "transx_img.jpeg", which is the name onActivityResult passes.
            img_name = "Transx/transx_img.jpeg";

        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Binds the views and listeners, then loads the post. It expects the launching intent to carry
     * a Bundle under "bundle" holding a parcelable under "data", because vehicle_id and setData
     * both read from it.
     */
    public void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        bundle = getIntent().getBundleExtra("bundle");

        rl_toolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        rl_toolbar.setVisibility(View.VISIBLE);
        bts_from_city = (BetterSpinner) findViewById(R.id.bts_from_city);
        bts_to_city = (BetterSpinner) findViewById(R.id.bts_to_city);
        bts_from_city.setVisibility(View.VISIBLE);
        bts_to_city.setVisibility(View.VISIBLE);
        bts_select_truck = (BetterSpinner) findViewById(R.id.bts_select_truck);
        bts_capacity = (BetterSpinner) findViewById(R.id.bts_capacity);
        bts_floor = (BetterSpinner) findViewById(R.id.bts_floor);
        bts_price = (BetterSpinner) findViewById(R.id.bts_price);


        // The same four drawables go on all six spinners: a blue down arrow on the right and
        // null_selector on the other three sides.
        Drawable leftdropdownIcon = ContextCompat.getDrawable(this, R.drawable.null_selector);
        Drawable topdropdownIcon = ContextCompat.getDrawable(this, R.drawable.null_selector);
        Drawable rightdropdownIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_down_blue);
        Drawable bottomdropdownIcon = ContextCompat.getDrawable(this, R.drawable.null_selector);

        bts_from_city.setCompoundDrawablesWithIntrinsicBounds(leftdropdownIcon, topdropdownIcon, rightdropdownIcon, bottomdropdownIcon);
        bts_to_city.setCompoundDrawablesWithIntrinsicBounds(leftdropdownIcon, topdropdownIcon, rightdropdownIcon, bottomdropdownIcon);
        bts_select_truck.setCompoundDrawablesWithIntrinsicBounds(leftdropdownIcon, topdropdownIcon, rightdropdownIcon, bottomdropdownIcon);
        bts_capacity.setCompoundDrawablesWithIntrinsicBounds(leftdropdownIcon, topdropdownIcon, rightdropdownIcon, bottomdropdownIcon);
        bts_floor.setCompoundDrawablesWithIntrinsicBounds(leftdropdownIcon, topdropdownIcon, rightdropdownIcon, bottomdropdownIcon);
        bts_price.setCompoundDrawablesWithIntrinsicBounds(leftdropdownIcon, topdropdownIcon, rightdropdownIcon, bottomdropdownIcon);

        ArrayAdapter<String> capacityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, capacityList);
        bts_capacity.setAdapter(capacityAdapter);

        ArrayAdapter<String> floorAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, floorList);
        bts_floor.setAdapter(floorAdapter);

        ArrayAdapter<String> priceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, priceList);
        bts_price.setAdapter(priceAdapter);

        edt_capacity = (EditText) findViewById(R.id.edt_capacity);
        edt_floor = (EditText) findViewById(R.id.edt_floor);
        edt_price = (EditText) findViewById(R.id.edt_price);
        edt_driver_name = (EditText) findViewById(R.id.edt_driver_name);
        edt_driver_contact = (EditText) findViewById(R.id.edt_driver_contact);
        edt_vehicle_no = (EditText) findViewById(R.id.edt_vehicle_no);
        iv_terms = (ImageView) findViewById(R.id.iv_terms);
        tv_add_more = (TextView) findViewById(R.id.tv_add_more);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        iv_vehicle_icon = (ImageView) findViewById(R.id.iv_vehicle_icon);
        tv_select_image = (TextView) findViewById(R.id.tv_select_image);
        tv_select_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createImageDialog(EditPostVehicleActivity.this);
            }
        });
        iv_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag string holds the checkbox state, "1" for accepted and "0" for not.
                // postData refuses to submit on "0". Each click flips the tag and the icon
                // together so they stay in step.
                if (iv_terms.getTag().toString().equalsIgnoreCase("1")) {
                    iv_terms.setTag("0");
                    iv_terms.setBackgroundResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                } else {
                    iv_terms.setTag("1");
                    iv_terms.setBackgroundResource(R.drawable.ic_check_box_black_24dp);
                }
            }
        });
        tv_add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = false;
                postData();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons go through postData's validation. status records which of the two
                // was pressed.
                status = true;
                postData();
            }
        });

        // The two city spinners share one adapter over Consts.coutry, and the truck spinner lists
        // Consts.truck_type.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Consts.coutry);
        bts_from_city.setAdapter(adapter);
        bts_to_city.setAdapter(adapter);
        ArrayAdapter<String> adapter_truck_type = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Consts.truck_type);
        bts_select_truck.setAdapter(adapter_truck_type);

        // The post must be present here. Everything after this line, including vehicle_id and
        // setData, reads from it.
        postData = bundle.getParcelable("data");
        Log.i("Post", "data : " + postData.toString());
        // In edit mode the add-more button is hidden, and submit is tagged "edit" and relabelled
        // "Update".
        tv_add_more.setVisibility(View.GONE);

        tv_submit.setTag("edit");
        tv_submit.setText("Update");
        vehicle_id = postData.getPostId();

        setData();
    }


    /**
     * Copies the post into the form. Each text is built with "" +, so a null field shows as the
     * word "null"; for example, a null capacity fills edt_capacity with "null".
     */
    private void setData() {
        bts_from_city.setText("" + postData.getFrom_area());
        bts_to_city.setText("" + postData.getTo_area());
        bts_select_truck.setText("" + postData.getTruck_sub_type());
        // The truck text prefers the display name from displayTruckValue. If the sub type has no
        // non-empty mapping, the raw sub type is shown. A null sub type leaves the field empty,
        // which overrides the earlier setText.
        if (postData.getTruck_sub_type() != null) {
            if (displayTruckValue.get(postData.getTruck_sub_type()) != null && !displayTruckValue.get(postData.getTruck_sub_type()).equalsIgnoreCase("")) {
                bts_select_truck.setText("" + displayTruckValue.get(postData.getTruck_sub_type()));
            } else {
                bts_select_truck.setText("" + postData.getTruck_sub_type());
            }
        } else {
            bts_select_truck.setText("");
        }

        // img_name starts empty, so an update sends no file part unless a new image is cropped and
        // saved. The server's current image is only displayed, not uploaded again.
        img_name = "";
        // With a non-empty image URL, Picasso loads it and shows noimage both while loading and on
        // error. Otherwise a fixed drawable is loaded at 200 by 200.
        if (postData.getImage() != null && !postData.getImage().equalsIgnoreCase("")) {
            Picasso.with(this).
                    load(postData.getImage()).
                    placeholder(R.drawable.noimage).
                    error(R.drawable.noimage).
                    into(iv_vehicle_icon);
        } else {
            Picasso.with(this).
                    load("drawable://2130837607").
                    placeholder(R.drawable.noimage).
                    error(R.drawable.noimage).
                    resize(200, 200).
                    into(iv_vehicle_icon);
        }
        edt_capacity.setText("" + postData.getCapacity());
        edt_floor.setText("" + postData.getFloor());
        edt_price.setText("" + postData.getPrice_per_km());
        edt_driver_name.setText("" + postData.getDrive_name());
        edt_driver_contact.setText("" + postData.getDrive_contact_no());
        edt_vehicle_no.setText("" + postData.getVehical_number());
    }

    /**
     * Shows a picker with camera and gallery icons. Each icon first dismisses the dialog, then
     * either starts its source directly or, on Android M and later, asks for permission first; in
     * that case onRequestPermissionsResult resumes the pick. The returned dialog is already
     * showing.
     */
    public Dialog createImageDialog(Context con) {
        final Dialog dialog = new Dialog(con, R.style.TransparentProgressDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.imagepickerdialog);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The window is centred, 100 pixels narrower than Consts.width, and its height wraps the
        // content.
        dialog.getWindow().setLayout(Consts.width - 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView imageViewgallery = (ImageView) dialog.findViewById(R.id.imageViewgallery);
        ImageView imageViewCamera = (ImageView) dialog.findViewById(R.id.imageViewcamera);
        imageViewCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Below M, permissions are granted at install time, so the camera opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(EditPostVehicleActivity.this, android.Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(EditPostVehicleActivity.this,
                                android.Manifest.permission.CAMERA)
                                && ActivityCompat.shouldShowRequestPermissionRationale(EditPostVehicleActivity.this,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // CAMERA is listed first because onRequestPermissionsResult judges the
                            // whole request by permissions[0] alone.
                            ActivityCompat.requestPermissions(EditPostVehicleActivity.this,
                                    new String[]{android.Manifest.permission.CAMERA,
                                            android.Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA);
                        } else {
                            ActivityCompat.requestPermissions(EditPostVehicleActivity.this,
                                    new String[]{android.Manifest.permission.CAMERA,
                                            android.Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA);
                        }
                    } else {
                        camera();
                    }
                } else {
                    camera();
                }
            }
        });
        imageViewgallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // The gallery path asks only for write storage, under WRITE_EXST, which the
                    // result handler maps back to gallery().
                    if (ContextCompat.checkSelfPermission(EditPostVehicleActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(EditPostVehicleActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(EditPostVehicleActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXST);
                        } else {
                            ActivityCompat.requestPermissions(EditPostVehicleActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXST);
                        }

                    } else {
                        gallery();
                    }

                } else {
                    gallery();
                }
            }
        });


        return dialog;
    }


    /**
     * Runs SaveImage on a background thread so compressing and writing the bitmap stay off the UI
     * thread. Its path field holds the file name, not the activity's path field, and nothing runs
     * after the save finishes.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Void> {
        Bitmap finalBitmap;
        String path;
        Context con;

        public SaveImageTask(Bitmap finalBitmap, final String path, Context con) {
            this.finalBitmap = finalBitmap;
            this.path = path;
            this.con = con;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            SaveImage(finalBitmap, con, path);
            return null;
        }
    }


    private void requestPermission() {

        ActivityCompat.requestPermissions(EditPostVehicleActivity.this, new String[]
                {
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, RequestPermissionCode);

    }


    public boolean checkPermission() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int ThirdPermissionResult = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED &&
                ThirdPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    public static final int RequestPermissionCode = 7;

    /**
     * Starts the system picker on external images. onActivityResult turns the returned Uri into a
     * file path for cropping.
     */
    private void gallery() {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, REQUEST_GALLERY_IMAGE);
    }

    /**
     * Points the capture at a fixed file in the external storage root, so each capture overwrites
     * the previous one. The camera app writes the photo there, and onActivityResult reads it from
     * destination.
     */
    private void camera() {
        destination = new File(Environment.getExternalStorageDirectory(), "prof.jpg");
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(destination));
        startActivityForResult(intent, REQUEST_Camera_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission in the request decides whether to go on; a cancelled request
        // delivers an empty array and counts as denied. The request code picks gallery or camera.
        if (permissions.length > 0 && ActivityCompat.checkSelfPermission(this,
                permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case WRITE_EXST:
                    gallery();
                    break;
                case CAMERA:
                    camera();
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(this, "Permission is denied, Go to app setting",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the fields in order and stops at the first blank one with a toast naming it. A null
     * getText passes its check. Price is not among the checks, so a blank price is sent as an
     * empty string. Only when every check passes does it call apiCallForAddEditVehicle.
     */
    private void postData() {
        if (bts_from_city.getText() != null && bts_from_city.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Select from city", Toast.LENGTH_LONG).show();
        } else if (bts_to_city.getText() != null && bts_to_city.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Select to city", Toast.LENGTH_LONG).show();
        } else if (bts_select_truck.getText() != null && bts_select_truck.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Select vehicle", Toast.LENGTH_LONG).show();
        } else if (edt_capacity.getText() != null && edt_capacity.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Enter capacity", Toast.LENGTH_LONG).show();
        } else if (edt_floor.getText() != null && edt_floor.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Enter floor", Toast.LENGTH_LONG).show();
        } else if (edt_driver_name.getText() != null && edt_driver_name.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Enter driver name", Toast.LENGTH_LONG).show();
        } else if (edt_driver_contact.getText() != null && edt_driver_contact.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Enter driver contact", Toast.LENGTH_LONG).show();
        } else if (edt_vehicle_no.getText() != null && edt_vehicle_no.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Enter vehicle no", Toast.LENGTH_LONG).show();
        } else if (iv_terms.getTag().toString().equalsIgnoreCase("0")) {
            Toast.makeText(this, "Please Accept Terms and conditions.", Toast.LENGTH_LONG).show();
        } else {
            apiCallForAddEditVehicle();
        }
    }

    private void clearData() {
        bts_from_city.setText("");
        bts_to_city.setText("");
        bts_select_truck.setText("");
        edt_capacity.setText("");
        edt_floor.setText("");
        edt_price.setText("");
        edt_driver_name.setText("");
        edt_driver_contact.setText("");
        edt_vehicle_no.setText("");
        iv_terms.setTag("0");
        img_name = "";
        Picasso.with(EditPostVehicleActivity.this).
                load("drawable://2130837607").
                placeholder(R.drawable.noimage).
                error(R.drawable.noimage).
                resize(200, 200).
                into(iv_vehicle_icon);

        iv_terms.setBackgroundResource(R.drawable.ic_check_box_outline_blank_black_24dp);
    }

    /**
     * Builds the request map from the form and posts it through Retrofit's enqueue, so the result
     * arrives later on the callback and not on return. With no network the method returns without
     * sending anything or showing a message.
     */
    public void apiCallForAddEditVehicle() {
        if (CommonUtils.isNetworkAvailable(this)) {
            // The dialog is kept in a field so both callbacks can dismiss it when the call ends.
            dialog = CommonUtils.createDialog(this);

            new ApiClass(this);
            ApiInterface mApiInterface = ApiClass.getClient().create(ApiInterface.class);
            Call<RqsDataSet> mRqsDataSetCall;

            HashMap<String, String> hashMap = new HashMap<>();

            try {
                hashMap.put("from", "");
                hashMap.put("to", "");
                hashMap.put("fromcity", "" + bts_from_city.getText().toString());
                hashMap.put("tocity", "" + bts_to_city.getText().toString());
                hashMap.put("truck_type", "Tankers");
                // The spinner text is mapped back through slectTruckValue. A text missing from the
                // map is sent as the string "null", because of the "" + concatenation.
                hashMap.put("truck_sub_type", "" + slectTruckValue.get(bts_select_truck.getText().toString()));
                hashMap.put("capacity", "" + edt_capacity.getText().toString());
                hashMap.put("floor", "" + edt_floor.getText().toString());
                hashMap.put("price", "" + edt_price.getText().toString());
                hashMap.put("driver_name", "" + edt_driver_name.getText().toString());
                hashMap.put("driver_contact", "" + edt_driver_contact.getText().toString());
                hashMap.put("vehicle_no", "" + edt_vehicle_no.getText().toString());
                // userid comes from the stored preferences. vehicle_id marks the post that this
                // request edits.
                hashMap.put("userid", "" + Preferences.getPreference(this, "userid"));
                hashMap.put("vehicle_id", "" + vehicle_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With a saved image, the overload that takes a file part is used. The file is sent as
            // form field "truck_image" under its own name, and that name is sent again as a
            // plain-text part.
            if (img_name != null && !img_name.equalsIgnoreCase("")) {
                mypath = new File(directory, img_name);
                RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), mypath);
                MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("truck_image", mypath.getName(), requestBody);
                RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), mypath.getName());

                mRqsDataSetCall = mApiInterface.getAddEditVehicle(hashMap, fileToUpload, filename);
            } else {
                mRqsDataSetCall = mApiInterface.getAddEditVehicle(hashMap);
            }


            mRqsDataSetCall.enqueue(new Callback<RqsDataSet>() {
                @Override
                public void onResponse(Call<RqsDataSet> call, Response<RqsDataSet> response) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // body() is null when the HTTP status is not successful, and that case falls
                    // to the generic toast below.
                    RqsDataSet result = response.body();

                    if (result != null) {
                        // A status of "1" means success: img_name is cleared, RESULT_OK goes back
                        // to the caller and the screen closes. Any other status shows the server's
                        // message and keeps the form for another try.
                        if (result.getStatus() != null && result.getStatus().equals("1")) {
                            Log.i("HomeFragment", "Status : " + call.request().url());
                            Log.i("HomeFragment", "Message : " + result.getMessage());
                            img_name = "";
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(EditPostVehicleActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(EditPostVehicleActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<RqsDataSet> call, Throwable t) {
                    // The dialog is dismissed on failure as well, so it never stays up after the
                    // call ends.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    path = "";
                    // A transport failure keeps the form and the chosen image for another try.
                    Toast.makeText(EditPostVehicleActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                }
            });

        }
    }

}
