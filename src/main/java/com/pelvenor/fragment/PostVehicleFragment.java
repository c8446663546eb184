/*
 * Collects one vehicle listing and sends it to the backend as an add request. onActivityCreated
 * loads the truck label map and the private files directory, then init binds the form, its
 * drop-downs and both buttons. A picture goes camera or gallery, then runCropImage, then
 * onActivityResult, which previews the crop and hands it to SaveImageTask. SaveImage then sets
 * img_name, which apiCallForPostVehicle reads to decide whether to attach a file part. Both
 * buttons pass through postData's checks, and the status flag set by the button decides whether a
 * successful reply clears the form or replaces this fragment with the posted list.
 */
package com.pelvenor.fragment;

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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelvenor.R;
import com.pelvenor.crop.CropImage;
import com.pelvenor.globle.BetterSpinner;
import com.pelvenor.globle.CommonUtils;
import com.pelvenor.globle.Consts;
import com.pelvenor.globle.Preferences;
import com.pelvenor.model.RqsDataSet;
import com.pelvenor.navdrawer.BaseFragment;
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
 * Post-vehicle screen: the add form of post_vehicle_layout (the form EditPostVehicleActivity
 * edits), with an optional picture from camera or gallery cropped by CropImage.
 */
public class PostVehicleFragment extends BaseFragment {

    /**
     * Root view from onCreateView; init and clearData reach every form view through it.
     */
    View mView;
    /**
     * Progress dialog of the running request, dismissed in both callbacks; the picture chooser
     * uses its own local dialog.
     */
    Dialog dialog;
    RelativeLayout rl_toolbar;
    /**
     * Request codes that onActivityResult dispatches on: a gallery pick (1) and a camera capture
     * (2) both lead to a crop (3), whose result carries the final file path.
     */
    private static final int REQUEST_CODE_CROP_IMAGE = 3;
    private static final int REQUEST_Camera_IMAGE = 2;
    public static final int REQUEST_GALLERY_IMAGE = 1;
    /**
     * App-private "files" directory set in onActivityCreated; img_name is resolved against it when
     * the picture is uploaded.
     */
    File directory;
    /**
     * Camera output file, set by camera() before the capture intent and read back when
     * REQUEST_Camera_IMAGE returns.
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
    /**
     * Path of the last cropped file in CropImage's cache; cleared when a request fails.
     */
    String path;
    HashMap<String, String> slectTruckValue;

    /**
     * Path of the saved picture relative to directory; empty means the request goes without a file
     * part. Reset after a successful post and by clearData.
     */
    String img_name = "";
    /**
     * Set by the button handlers just before postData and read in onResponse, once the request has
     * returned.
     */
    boolean status = false;

    String[] capacityList = {"Tons", "Liters"};
    String[] floorList = {"Feet", "Meter"};
    String[] priceList = {"AED", "KM"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mView = inflater.inflate(R.layout.post_vehicle_layout, container, false);

        // Set on the host activity's window, so it stays in effect after this fragment is gone;
        // the window resizes instead of letting the keyboard cover the lower fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Label to backend key: truck_sub_type is sent as the key, as the search sends it.
        slectTruckValue = Consts.LoadTruck(0);
        // The same directory SaveImage writes into, so the upload path built from img_name
        // resolves.
        directory = new ContextWrapper(getActivity()).getDir("files", Context.MODE_PRIVATE);

        // init reads mView, which onCreateView has already set by now.
        init();
    }

    /**
     * Opens the cropper on a file path at a fixed 3:2. The result arrives in onActivityResult
     * under REQUEST_CODE_CROP_IMAGE.
     */
    private void runCropImage(String imgpath) {
        final Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", imgpath);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not RESULT_OK, as when the user backs out or CropImage fails, leaves
        // the form as it was.
        if (requestCode == REQUEST_CODE_CROP_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // CropImage returns the crop's cache path under the same key it was given.
                path = data.getStringExtra("image-path");
                if (path == null) {
                    return;
                }
                // Decoded on the main thread for the preview; the same bitmap object is then
                // handed to the save task.
                Bitmap myBitmap = BitmapFactory.decodeFile(path);
                iv_vehicle_icon.setImageBitmap(myBitmap);

                // img_name is only set when the background write finishes.
                new SaveImageTask(myBitmap, "transx_img.jpeg", getActivity()).execute();
            }
        } else if (requestCode == REQUEST_Camera_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // camera() set destination just before the capture.
                runCropImage(destination.getAbsolutePath());
            }
        } else if (requestCode == REQUEST_GALLERY_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {

                // The gallery answers with a content URI. It is turned into a file path through
                // the MediaStore DATA column, because CropImage decodes from a path.
                Uri selectedImage = data.getData();

                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                if (cursor == null || cursor.getCount() < 1) {
                    if (cursor != null) cursor.close();
                    return; // no cursor or no record
                }

                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (columnIndex < 0) { // no column index
                    cursor.close();
                    return;
                }

                String picturePath = cursor.getString(columnIndex);
                cursor.close(); // close cursor
                // A null path would leave CropImage nothing to decode, so the flow ends here.
                if (picturePath == null)
                    return;
                runCropImage(picturePath);

            }
        }


        // The early returns above skip this call.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the bitmap into the app-private "files" directory under "Transx/<image_name>" and, on
     * success, records the relative path in img_name.
     */
    private void SaveImage(Bitmap finalBitmap, Context mContext, String image_name) {
        // Declared outside the try so the catch can remove a partly written file.
        File file = null;
        try {
            ContextWrapper cw = new ContextWrapper(mContext);

            File directory = cw.getDir("files", Context.MODE_PRIVATE);

            File myDir = new File(directory, "Transx");
            // mkdir creates only the last level; getDir has already created the "files" directory.
            if (!myDir.exists()) {
                myDir.mkdir();
                Log.v("", "inside mkdir");
            }

            file = new File(myDir, image_name);
            // Any earlier picture with the same name is removed before writing.
            if (file.exists()) file.delete();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless and ignores the quality value of 100.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();

            Log.v("", "saved" + image_name);
            // Set to a fixed relative path, not built from image_name. The only caller,
            // SaveImageTask, is created with "transx_img.jpeg", so the two match. The write runs
            // in the background, so img_name stays as it was until it finishes.
            img_name = "Transx/transx_img.jpeg";

        } catch (Exception e) {
            // On failure the partial file is deleted and img_name is left unchanged.
            e.printStackTrace();
            if (file != null) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public void init() {
        // The host's toolbar shows the title.
        rl_toolbar = (RelativeLayout) mView.findViewById(R.id.rl_toolbar);
        rl_toolbar.setVisibility(View.GONE);
        bts_from_city = (BetterSpinner) mView.findViewById(R.id.bts_from_city);
        bts_to_city = (BetterSpinner) mView.findViewById(R.id.bts_to_city);
        bts_select_truck = (BetterSpinner) mView.findViewById(R.id.bts_select_truck);
        bts_capacity = (BetterSpinner) mView.findViewById(R.id.bts_capacity);
        bts_floor = (BetterSpinner) mView.findViewById(R.id.bts_floor);
        bts_price = (BetterSpinner) mView.findViewById(R.id.bts_price);


        // Each drop-down gets the blue down arrow on its right; the other three slots take
        // null_selector.
        Drawable leftdropdownIcon = ContextCompat.getDrawable(getActivity(), R.drawable.null_selector);
        Drawable topdropdownIcon = ContextCompat.getDrawable(getActivity(), R.drawable.null_selector);
        Drawable rightdropdownIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_down_blue);
        Drawable bottomdropdownIcon = ContextCompat.getDrawable(getActivity(), R.drawable.null_selector);

        bts_from_city.setCompoundDrawablesWithIntrinsicBounds(leftdropdownIcon, topdropdownIcon, rightdropdownIcon, bottomdropdownIcon);
        bts_to_city.setCompoundDrawablesWithIntrinsicBounds(leftdropdownIcon, topdropdownIcon, rightdropdownIcon, bottomdropdownIcon);
        bts_select_truck.setCompoundDrawablesWithIntrinsicBounds(leftdropdownIcon, topdropdownIcon, rightdropdownIcon, bottomdropdownIcon);
        bts_capacity.setCompoundDrawablesWithIntrinsicBounds(leftdropdownIcon, topdropdownIcon, rightdropdownIcon, bottomdropdownIcon);
        bts_floor.setCompoundDrawablesWithIntrinsicBounds(leftdropdownIcon, topdropdownIcon, rightdropdownIcon, bottomdropdownIcon);
        bts_price.setCompoundDrawablesWithIntrinsicBounds(leftdropdownIcon, topdropdownIcon, rightdropdownIcon, bottomdropdownIcon);

        // BetterSpinner filters with an empty text, so each of these fixed lists always shows in
        // full.
        ArrayAdapter<String> capacityAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, capacityList);
        bts_capacity.setAdapter(capacityAdapter);

        ArrayAdapter<String> floorAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, floorList);
        bts_floor.setAdapter(floorAdapter);

        ArrayAdapter<String> priceAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, priceList);
        bts_price.setAdapter(priceAdapter);

        edt_capacity = (EditText) mView.findViewById(R.id.edt_capacity);
        edt_floor = (EditText) mView.findViewById(R.id.edt_floor);
        edt_price = (EditText) mView.findViewById(R.id.edt_price);
        edt_driver_name = (EditText) mView.findViewById(R.id.edt_driver_name);
        edt_driver_contact = (EditText) mView.findViewById(R.id.edt_driver_contact);
        edt_vehicle_no = (EditText) mView.findViewById(R.id.edt_vehicle_no);
        iv_terms = (ImageView) mView.findViewById(R.id.iv_terms);
        tv_add_more = (TextView) mView.findViewById(R.id.tv_add_more);
        tv_submit = (TextView) mView.findViewById(R.id.tv_submit);
        iv_vehicle_icon = (ImageView) mView.findViewById(R.id.iv_vehicle_icon);
        tv_select_image = (TextView) mView.findViewById(R.id.tv_select_image);
        // Opens the camera-or-gallery chooser; each choice checks its permission before starting.
        tv_select_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createImageDialog(getActivity());
            }
        });
        iv_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the terms state as "1" or "0"; the layout sets "0".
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
                // status records which button was pressed: ADD MORE clears the form after a
                // successful post, SUBMIT opens the posted list.
                status = false;
                postData();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = true;
                postData();
            }
        });

        // One adapter instance serves both city drop-downs, since they offer the same
        // Consts.coutry list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, Consts.coutry);
        bts_from_city.setAdapter(adapter);
        bts_to_city.setAdapter(adapter);
        // The picked label is later looked up in slectTruckValue. A label missing from that map is
        // sent as the text "null", because "" + null gives "null".
        ArrayAdapter<String> adapter_truck_type = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, Consts.truck_type);
        bts_select_truck.setAdapter(adapter_truck_type);
    }

    /**
     * Shows the chooser at the screen width less 100 pixels; init does not keep the returned
     * dialog.
     */
    public Dialog createImageDialog(Context con) {
        final Dialog dialog = new Dialog(con, R.style.TransparentProgressDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.imagepickerdialog);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Consts.width is the screen width that SplashActivity records at launch.
        dialog.getWindow().setLayout(Consts.width - 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView imageViewgallery = (ImageView) dialog.findViewById(R.id.imageViewgallery);
        ImageView imageViewCamera = (ImageView) dialog.findViewById(R.id.imageViewcamera);
        imageViewCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first, so no permission prompt or camera screen opens over it.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Requested from the fragment, so the answer comes back to this fragment's
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only CAMERA is checked here; when it is held, camera() runs even if
                    // READ_EXTERNAL_STORAGE is not granted.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                                && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // Request code 0x5 sends the answer to the camera case in
                            // onRequestPermissionsResult.
                            requestPermissions(new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 0x5);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 0x5);
                        }
                    } else {
                        camera();
                    }
                } else {
                    // Below Android 6 permissions are granted at install time, so no runtime check
                    // is made.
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

                    // The gallery is gated on WRITE_EXTERNAL_STORAGE under request code 0x6.
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x6);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x6);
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
     * Runs SaveImage off the main thread and returns nothing; the fragment learns of a successful
     * save only through img_name.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Void> {
        Bitmap finalBitmap;
        String path;
        Context con;

        /**
         * Here path is the file name inside Transx, and it shadows the fragment's path field.
         */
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

    private void gallery() {
        // ACTION_PICK on the external images collection; the answer is a content URI that
        // onActivityResult resolves.
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, REQUEST_GALLERY_IMAGE);
    }

    private void camera() {
        // A fixed file on external storage that each capture overwrites. Through EXTRA_OUTPUT the
        // camera app writes the full-size picture there, and onActivityResult then crops that
        // file.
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
        if (permissions.length > 0 && ActivityCompat.checkSelfPermission(getActivity(),
                permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 0x6:// storage
                    gallery();
                    break;
                case 0x5:// camera
                    camera();
                    break;
                default:
                    break;
            }
        } else {
            // A refused or cancelled request ends with this toast, and the user must pick the
            // picture source again.
            Toast.makeText(getActivity(), "Permission is denied, Go to app setting",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the fields in order and stops at the first empty one with a toast. Price and the
     * picture are not required. A field of only spaces passes, since only the exact empty string
     * is rejected.
     */
    private void postData() {
        if (bts_from_city.getText() != null && bts_from_city.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Select from city", Toast.LENGTH_LONG).show();
        } else if (bts_to_city.getText() != null && bts_to_city.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Select to city", Toast.LENGTH_LONG).show();
        } else if (bts_select_truck.getText() != null && bts_select_truck.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Select vehicle", Toast.LENGTH_LONG).show();
        } else if (edt_capacity.getText() != null && edt_capacity.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Enter capacity", Toast.LENGTH_LONG).show();
        } else if (edt_floor.getText() != null && edt_floor.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Enter floor", Toast.LENGTH_LONG).show();
        } else if (edt_driver_name.getText() != null && edt_driver_name.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Enter driver name", Toast.LENGTH_LONG).show();
        } else if (edt_driver_contact.getText() != null && edt_driver_contact.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Enter driver contact", Toast.LENGTH_LONG).show();
        } else if (edt_vehicle_no.getText() != null && edt_vehicle_no.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Enter vehicle no", Toast.LENGTH_LONG).show();
        } else if (iv_terms.getTag().toString().equalsIgnoreCase("0")) {
            Toast.makeText(getActivity(), "Please Accept Terms and conditions.", Toast.LENGTH_LONG).show();
        } else {
            // Reached only when every check above has passed.
            apiCallForPostVehicle();
        }
    }

    /**
     * Empties the form for the next vehicle after an ADD MORE post. The three unit drop-downs keep
     * their choices, and path is not cleared.
     */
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
        // The tag and the background below change together, because the click handler reads the
        // tag while the user sees the background.
        iv_terms.setTag("0");
        img_name = "";
        // Both the placeholder and the error image are noimage, so noimage shows while loading and
        // if the load fails.
        Picasso.with(getActivity()).
                load("drawable://2130837607").
                placeholder(R.drawable.noimage).
                error(R.drawable.noimage).
                resize(200, 200).
                into(iv_vehicle_icon);

        iv_terms.setBackgroundResource(R.drawable.ic_check_box_outline_blank_black_24dp);
    }

    /**
     * With no network this does nothing and shows no message.
     */
    public void apiCallForPostVehicle() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Kept in the field so both callbacks can dismiss it.
            dialog = CommonUtils.createDialog(getActivity());

            // The constructed ApiClass is discarded; getClient() is then called on the class.
            new ApiClass(getActivity());
            ApiInterface mApiInterface = ApiClass.getClient().create(ApiInterface.class);
            Call<RqsDataSet> mRqsDataSetCall;

            HashMap<String, String> hashMap = new HashMap<>();

            // An exception while reading the fields is only logged, and the request still goes out
            // with the keys put before it.
            try {
                // from and to are sent empty; the chosen cities go under fromcity and tocity.
                hashMap.put("from", "");
                hashMap.put("to", "");
                hashMap.put("fromcity", "" + bts_from_city.getText().toString());
                hashMap.put("tocity", "" + bts_to_city.getText().toString());
                // truck_type is always sent as "Tankers"; the sub-type goes as the backend key of
                // the chosen label.
                hashMap.put("truck_type", "Tankers");
                hashMap.put("truck_sub_type", "" + slectTruckValue.get(bts_select_truck.getText().toString()));
                hashMap.put("capacity", "" + edt_capacity.getText().toString());
                hashMap.put("floor", "" + edt_floor.getText().toString());
                hashMap.put("price", "" + edt_price.getText().toString());
                hashMap.put("driver_name", "" + edt_driver_name.getText().toString());
                hashMap.put("driver_contact", "" + edt_driver_contact.getText().toString());
                hashMap.put("vehicle_no", "" + edt_vehicle_no.getText().toString());
                // The user id comes from the "datas" bundle when the fragment was opened with one,
                // otherwise from the stored preference, as PostVehicleListFragment does.
                if (getArguments() != null && getArguments().getBundle("datas") != null)
                    hashMap.put("userid", "" + getArguments().getBundle("datas").get("userid"));
                else
                    hashMap.put("userid", "" + Preferences.getPreference(getActivity(), "userid"));
                // An empty vehicle_id adds a new vehicle.
                hashMap.put("vehicle_id", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The file part is attached only once SaveImage has recorded the picture; otherwise
            // the overload without a file is called.
            if (img_name != null && !img_name.equalsIgnoreCase("")) {
                File mypath = new File(directory, img_name);
                // Sent as the part truck_image under the file's own name, and that name goes again
                // as a plain-text part.
                RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), mypath);
                MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("truck_image", mypath.getName(), requestBody);
                RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), mypath.getName());

                mRqsDataSetCall = mApiInterface.getAddEditVehicle(hashMap, fileToUpload, filename);
            } else {
                mRqsDataSetCall = mApiInterface.getAddEditVehicle(hashMap);
            }


            // Retrofit on Android runs the call in the background and delivers both callbacks on
            // the main thread.
            mRqsDataSetCall.enqueue(new Callback<RqsDataSet>() {
                @Override
                public void onResponse(Call<RqsDataSet> call, Response<RqsDataSet> response) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The screen may have been left while the request ran: nothing is left to show.
                    if (getActivity() == null) return;

                    RqsDataSet result = response.body();

                    if (result != null) {
                        // Status "1" means success. Any other status shows the server's message
                        // and keeps the form for correction.
                        if (result.getStatus() != null && result.getStatus().equals("1")) {
                            Log.i("PostVehicleFragment", "Status : " + call.request().url());
                            Log.i("PostVehicleFragment", "Message : " + result.getMessage());
                            // Cleared so the same picture is not sent again with the next post.
                            img_name = "";
                            Toast.makeText(getActivity(), "" + result.getMessage(), Toast.LENGTH_LONG).show();
                            if (status) {
                                // SUBMIT: the posted list, with this screen's own "status" and
                                // "datas" arguments.
                                activity.textViewname.setText("" + getResources().getString(R.string.lbl_post_vehicle_list));
                                PostVehicleListFragment fragment = new PostVehicleListFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("status", getArguments().getString("status"));
                                bundle.putBundle("datas", getArguments().getBundle("datas"));
                                fragment.setArguments(bundle);
                                activity.addOrReplace(fragment, "replace");
                            } else {
                                // ADD MORE: an empty form for the next vehicle.
                                clearData();
                            }
                        } else {
                            Toast.makeText(getActivity(), "" + result.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A null body also covers non-2xx HTTP replies, for which Retrofit parses
                        // no body.
                        Toast.makeText(getActivity(), "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<RqsDataSet> call, Throwable t) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    path = "";
                    // A transport failure keeps the form and the chosen image for another try.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                }
            });

        }
    }

}
