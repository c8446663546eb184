/*
 * Runs an activity whose screens are fragments swapped into R.id.container. A navigation drawer
 * chooses the screen, and the toolbar's title text and filter icon are updated to match. Start-up
 * shows the home screen, then switches to the vehicle-posting screen when stored preferences hold
 * a non-empty userid with role truck_transporter, or when the launching Intent carries a datas
 * bundle. Drawer position 6 opens LoginActivity for result 1001, and a successful return repeats
 * the home-then-role choice; position 8 signs out by clearing stored user keys. Every screen
 * change in this class goes through addOrReplace; addOrReplaceSearch is the variant that keeps a
 * back-stack entry.
 */
package com.pelvenor.navdrawer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvenor.LoginActivity;
import com.pelvenor.R;
import com.pelvenor.fragment.AboutUsFragment;
import com.pelvenor.fragment.BookVehicleListFragment;
import com.pelvenor.fragment.ContactUSFragment;
import com.pelvenor.fragment.HomeFragment;
import com.pelvenor.fragment.HowToUseFragment;
import com.pelvenor.fragment.LiveUpdateFragment;
import com.pelvenor.fragment.PackagesFragment;
import com.pelvenor.fragment.PostVehicleFragment;
import com.pelvenor.fragment.PostVehicleListFragment;
import com.pelvenor.fragment.VehicleFragment;
import com.pelvenor.globle.Preferences;

public class MainActivity extends ActionBarActivity implements NavigationDrawerCallbacks {
    private Toolbar mToolbar;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    Dialog dialog;
    public TextView textViewname;
    /**
     * Holds the last screen handed to addOrReplace. Each navigation assigns a new instance here,
     * so the field reflects the latest request.
     */
    public Fragment fragment;
    public ImageView imgfilter;
    /**
     * Shared holder for screen arguments. A new Bundle is created before each use, so arguments
     * set for one screen never carry over to the next.
     */
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_topdrawer);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        textViewname = (TextView) mToolbar.findViewById(R.id.tvname);
        imgfilter = (ImageView) mToolbar.findViewById(R.id.img_filter);
        imgfilter.setColorFilter(getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The drawer is looked up through getFragmentManager, while the screens use
        // getSupportFragmentManager. setup receives the DrawerLayout and toolbar, and the drawer
        // starts closed.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), mToolbar);
        mNavigationDrawerFragment.closeDrawer();
        imgfilter.setVisibility(View.VISIBLE);
        textViewname.setText("" + getResources().getString(R.string.lbl_home));
        // Home always comes first, in place of any screen restored after a recreation. The checks
        // below may immediately replace it, and the last successful addOrReplace decides what is
        // shown.
        fragment = new HomeFragment();
        addOrReplace(fragment, "replace");

        try {
            // Both checks run in order. With a truck_transporter login and a datas extra, both
            // paths commit a screen and the datas screen, committed last, is the one shown. The
            // first check also hides the filter icon, and the datas path does not show it again.
            if (Preferences.getPreference(MainActivity.this, "userid").length() > 0
                    && Preferences.getPreference(MainActivity.this, "role").equalsIgnoreCase("truck_transporter")) {
                imgfilter.setVisibility(View.GONE);
                textViewname.setText("" + getResources().getString(R.string.lbl_post_vehicle));
                fragment = new PostVehicleFragment();
                bundle = new Bundle();
                // The three paths that open PostVehicleFragment pass different status values: 0
                // here and after login, 1 from drawer item 7, and 2 with datas.
                bundle.putString("status", "0");
                bundle.putString("addedit", "add");
                fragment.setArguments(bundle);
                addOrReplace(fragment, "replace");
            }


            if (getIntent().hasExtra("datas")) {
                Bundle datas = getIntent().getBundleExtra("datas");
                Log.i("MainActivity", "datas : " + datas.toString());
                textViewname.setText("" + getResources().getString(R.string.lbl_post_vehicle));
                fragment = new PostVehicleFragment();
                bundle = new Bundle();
                bundle.putString("status", "2");
                bundle.putString("addedit", "add");
                // The received bundle is forwarded unchanged under the same key, datas.
                bundle.putBundle("datas", datas);
                fragment.setArguments(bundle);
                addOrReplace(fragment, "replace");
            }


        } catch (Exception e) {
            // Any exception from the preference reads or the extras is only printed, and whichever
            // screen was last committed before the failure stays in place.
            e.printStackTrace();
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultcode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        // 1001 is the request code that drawer position 6 uses for LoginActivity. Other request
        // codes, and any result other than RESULT_OK, leave the current screen as it is.
        if (requestCode == 1001) {
            switch (resultcode) {
                case RESULT_OK:
                    Log.i("MainActivity", "Login Data");
                    imgfilter.setVisibility(View.VISIBLE);
                    textViewname.setText("" + getResources().getString(R.string.lbl_home));
                    // This repeats the home-then-role sequence from onCreate without the datas
                    // check. A truck_transporter lands on the posting screen after logging in, and
                    // any other role lands on Home.
                    fragment = new HomeFragment();
                    addOrReplace(fragment, "replace");
                    try {
                        if (Preferences.getPreference(MainActivity.this, "userid").length() > 0
                                && Preferences.getPreference(MainActivity.this, "role").equalsIgnoreCase("truck_transporter")) {
                            imgfilter.setVisibility(View.GONE);
                            textViewname.setText("" + getResources().getString(R.string.lbl_post_vehicle));
                            fragment = new PostVehicleFragment();
                            bundle = new Bundle();
                            bundle.putString("status", "0");
                            bundle.putString("addedit", "add");
                            fragment.setArguments(bundle);
                            addOrReplace(fragment, "replace");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Pops the top back-stack entry first, such as one left by addOrReplaceSearch, then commits
     * without adding an entry, so Back from a screen shown here does not step to the previous
     * drawer screen. The pop is queued ahead of this commit and runs first. Type "add" layers the
     * fragment over the container's current content; any other string replaces that content, and
     * every caller here passes "replace".
     */
    public void addOrReplace(Fragment fragment, String type) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, 0);
        if (type.equals("add"))
            fragmentTransaction.add(R.id.container, fragment);
        else
            fragmentTransaction.replace(R.id.container, fragment);

        fragmentTransaction.commit();
    }

    /**
     * Unlike addOrReplace, this does not pop first and records the transaction under the name asd.
     * Each call therefore stacks one entry, and Back undoes them one at a time, restoring the
     * previous fragment.
     */
    public void addOrReplaceSearch(Fragment fragment, String type) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, 0);
        if (type.equals("add"))
            fragmentTransaction.add(R.id.container, fragment);
        else
            fragmentTransaction.replace(R.id.container, fragment);

        fragmentTransaction.addToBackStack("asd");
        fragmentTransaction.commit();
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

        // Positions 6 and 8 open the login screen and the sign-out dialog instead of swapping a
        // fragment. Any position outside 0 to 11 is ignored.
        switch (position) {
            case 0:
                imgfilter.setVisibility(View.GONE);
                textViewname.setText("" + getResources().getString(R.string.lbl_home));
                fragment = new HomeFragment();
                addOrReplace(fragment, "replace");
                break;
            case 1:
                imgfilter.setVisibility(View.GONE);
                textViewname.setText("" + getResources().getString(R.string.lbl_vehicle));
                fragment = new VehicleFragment();
                addOrReplace(fragment, "replace");
                break;
            case 2:
                imgfilter.setVisibility(View.GONE);
                textViewname.setText("" + getResources().getString(R.string.lbl_packages));
                fragment = new PackagesFragment();
                addOrReplace(fragment, "replace");
                break;
            case 3:
                imgfilter.setVisibility(View.GONE);
                textViewname.setText("" + getResources().getString(R.string.lbl_how_to_use));
                fragment = new HowToUseFragment();
                addOrReplace(fragment, "replace");
                break;
            case 4:
                imgfilter.setVisibility(View.GONE);
                textViewname.setText("" + getResources().getString(R.string.lbl_about_us));
                fragment = new AboutUsFragment();
                addOrReplace(fragment, "replace");
                break;
            case 5:
                imgfilter.setVisibility(View.GONE);
                textViewname.setText("" + getResources().getString(R.string.lbl_contact_us));
                fragment = new ContactUSFragment();
                addOrReplace(fragment, "replace");
                break;
            case 6:
                // Opened for a result so that onActivityResult can choose the screen once login
                // succeeds. The status extra is 1 on this path.
                startActivityForResult(new Intent(MainActivity.this, LoginActivity.class).putExtra("status", "1"), 1001);
                break;
            case 7:
                imgfilter.setVisibility(View.GONE);
                textViewname.setText("" + getResources().getString(R.string.lbl_post_vehicle));
                fragment = new PostVehicleFragment();
                bundle = new Bundle();
                bundle.putString("status", "1");
                bundle.putString("addedit", "add");
                fragment.setArguments(bundle);
                addOrReplace(fragment, "replace");
                break;
            case 8:

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
                alertDialogBuilder.setMessage("Are You Sure? Do you want to sign out?");
                // With cancelable set to false, Back and outside taps do not dismiss the dialog,
                // so only YES or NO closes it.
                alertDialogBuilder.setCancelable(false);

                setFinishOnTouchOutside(false);

                alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        // Removing these six keys means the userid and role checks in onCreate and
                        // onActivityResult no longer match. Position 0 is then reused to show
                        // Home.
                        Preferences.removePreference(MainActivity.this, "userid");
                        Preferences.removePreference(MainActivity.this, "username");
                        Preferences.removePreference(MainActivity.this, "email");
                        Preferences.removePreference(MainActivity.this, "role");
                        Preferences.removePreference(MainActivity.this, "first_name");
                        Preferences.removePreference(MainActivity.this, "last_name");
                        onNavigationDrawerItemSelected(0);
                        dialog.dismiss();
                    }
                });

                alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {



                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
                break;
            case 9:
                imgfilter.setVisibility(View.GONE);
                textViewname.setText("" + getResources().getString(R.string.lbl_post_vehicle_list));
                fragment = new PostVehicleListFragment();
                bundle = new Bundle();
                bundle.putString("status", "1");
                fragment.setArguments(bundle);
                addOrReplace(fragment, "replace");
                break;
            case 10:
                imgfilter.setVisibility(View.GONE);
                textViewname.setText("" + getResources().getString(R.string.lbl_book_vehicle_list));
                fragment = new BookVehicleListFragment();
                addOrReplace(fragment, "replace");
                break;
            case 11:
                imgfilter.setVisibility(View.GONE);
                textViewname.setText("" + getResources().getString(R.string.lbl_live_update));
                fragment = new LiveUpdateFragment();
                addOrReplace(fragment, "replace");
                break;

            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Only delegates to the superclass. Because addOrReplace adds no back-stack entries, Back
        // pops an entry left by addOrReplaceSearch if one exists and otherwise leaves the
        // activity.
        super.onBackPressed();
    }


}
