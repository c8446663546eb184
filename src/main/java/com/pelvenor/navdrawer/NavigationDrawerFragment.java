/*
 * Builds and runs a side navigation drawer for its host activity. It inflates a set of menu rows
 * and highlights the row that was tapped, then passes that row's position number on to the
 * activity once the drawer has closed. The host must call setup with its DrawerLayout and Toolbar
 * after the fragment is attached. Setup creates the toolbar toggle, and each time the drawer opens
 * the toggle's callbacks refresh the header and decide which rows show, using stored login data. A
 * "learned drawer" flag in a private settings file, together with a saved-state flag, decides
 * whether setup opens the drawer by itself on first use.
 */
package com.pelvenor.navdrawer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvenor.R;
import com.pelvenor.globle.CommonUtils;
import com.pelvenor.globle.Preferences;

/**
 * Implements the same callback interface it requires of its activity, so row clicks go through
 * onNavigationDrawerItemSelected here, and the position is relayed to the activity after a delay.
 */
public class NavigationDrawerFragment extends Fragment implements NavigationDrawerCallbacks {
    /**
     * Key in PREFERENCES_FILE under which the string "true" is stored once the user has opened the
     * drawer at least once.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    private static final String PREFERENCES_FILE = "my_app_settings";
    /**
     * Bundle key for the selected position, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * The login and logout rows swap visibility in loadData depending on whether a user id is
     * stored, and itmeSelected never recolors either of them.
     */
    LinearLayout ll_login, ll_logout;
    /**
     * Each row maps to a fixed position number in initAllClick. That number selects the highlight
     * case in itmeSelected and is the value the activity finally receives.
     */
    LinearLayout ll_home, ll_vehicle, ll_packages, ll_about_us, ll_contactus, ll_howtouse, ll_post_vehicle, ll_post_vehicle_list, ll_book_vehicle_list, ll_live_update;
    /**
     * Root container of the drawer layout, given top padding in init so its content clears the
     * status bar.
     */
    LinearLayout googleDrawer;
    ImageView iv_background;
    TextView tv_username, tv_emailid;
    WindowManager.LayoutParams params;
    RelativeLayout rl_profile;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    /**
     * The host activity as a callback target. It is set in onAttach and cleared in onDetach, which
     * is why the delayed call in selectItem checks it for null.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private int mCurrentSelectedPosition;
    private DrawerLayout mDrawerLayout;
    private RecyclerView mDrawerList;
    /**
     * The view passed to every open, close and isDrawerOpen call on mDrawerLayout. It is the
     * drawer child found in setup, or its wrapper.
     */
    private View mFragmentContainerView;
    /**
     * True when onCreate received saved state. It stops setup from opening the drawer
     * automatically after a rotation or a process restore.
     */
    private boolean mFromSavedInstanceState;
    /**
     * Mirrors the stored "learned drawer" setting. While it is false and there is no saved state,
     * setup opens the drawer so the user sees it.
     */
    private boolean mUserLearnedDrawer;

    /**
     * Inflates the drawer layout without attaching it to the container, because the framework
     * attaches the returned view itself.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_google, container, false);
        // Binds the row views and their click handlers before the view is returned, so every field
        // used by itmeSelected and loadData is set by the time the drawer can open.
        init(view);

        return view;
    }

    /**
     * Looks up each row and header view by id, then wires the click handlers. Every id must exist
     * in the inflated layout, or the later setOnClickListener and setBackgroundColor calls hit a
     * null view.
     */
    public void init(View view) {
        ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
        ll_logout = (LinearLayout) view.findViewById(R.id.ll_logout);
        ll_home = (LinearLayout) view.findViewById(R.id.ll_home);
        ll_vehicle = (LinearLayout) view.findViewById(R.id.ll_vehicle);
        ll_post_vehicle = (LinearLayout) view.findViewById(R.id.ll_post_vehicle);
        ll_packages = (LinearLayout) view.findViewById(R.id.ll_packages);
        ll_howtouse = (LinearLayout) view.findViewById(R.id.ll_howtouse);
        ll_about_us = (LinearLayout) view.findViewById(R.id.ll_about_us);
        ll_contactus = (LinearLayout) view.findViewById(R.id.ll_contactus);
        ll_post_vehicle_list = (LinearLayout) view.findViewById(R.id.ll_post_vehicle_list);
        ll_book_vehicle_list = (LinearLayout) view.findViewById(R.id.ll_book_vehicle_list);
        ll_live_update = (LinearLayout) view.findViewById(R.id.ll_live_update);
        googleDrawer = (LinearLayout) view.findViewById(R.id.googleDrawer);
        iv_background = (ImageView) view.findViewById(R.id.iv_background);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_emailid = (TextView) view.findViewById(R.id.tv_emailid);

        // From API 20 (KITKAT_WATCH) upward, the drawer content is pushed down by the status bar
        // height so the header is not drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            googleDrawer.setPadding(0, CommonUtils.getStatusBarHeight(getActivity()), 0, 0);
        }

        initAllClick();
    }

    /**
     * Gives every row a fixed position number: home 0, vehicle 1, packages 2, how to use 3, about
     * us 4, contact us 5, login 6, post vehicle 7, logout 8, post vehicle list 9, book vehicle
     * list 10, live update 11.
     */
    public void initAllClick() {

        ll_live_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the row first, then starts the close-and-notify sequence. For
                // example, a tap here colors live update with the accent color and hands 11 to
                // selectItem.
                itmeSelected(11);
                NavigationDrawerFragment.this.onNavigationDrawerItemSelected(11);
            }
        });

        ll_book_vehicle_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itmeSelected(10);
                NavigationDrawerFragment.this.onNavigationDrawerItemSelected(10);
            }
        });

        ll_post_vehicle_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itmeSelected(9);
                NavigationDrawerFragment.this.onNavigationDrawerItemSelected(9);
            }
        });

        // Logout only forwards position 8. It does not call itmeSelected, so whichever row was
        // highlighted keeps its color.
        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationDrawerFragment.this.onNavigationDrawerItemSelected(8);
            }
        });

        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 6 matches no case in itmeSelected, so tapping login changes no
                // background. Only the forwarding call below has an effect.
                itmeSelected(6);
                NavigationDrawerFragment.this.onNavigationDrawerItemSelected(6);
            }
        });

        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itmeSelected(0);
                NavigationDrawerFragment.this.onNavigationDrawerItemSelected(0);
            }
        });

        ll_vehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itmeSelected(1);
                NavigationDrawerFragment.this.onNavigationDrawerItemSelected(1);
            }
        });
        ll_post_vehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itmeSelected(7);
                NavigationDrawerFragment.this.onNavigationDrawerItemSelected(7);
            }
        });
        ll_packages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itmeSelected(2);
                NavigationDrawerFragment.this.onNavigationDrawerItemSelected(2);
            }
        });
        ll_howtouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itmeSelected(3);
                NavigationDrawerFragment.this.onNavigationDrawerItemSelected(3);
            }
        });
        ll_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itmeSelected(4);
                NavigationDrawerFragment.this.onNavigationDrawerItemSelected(4);
            }
        });
        ll_contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itmeSelected(5);
                NavigationDrawerFragment.this.onNavigationDrawerItemSelected(5);
            }
        });
    }

    /**
     * Paints the row for the given position in the accent color and the other ten menu rows in
     * white, so at most one of them is highlighted at a time. Positions with no case, such as 6
     * and 8, leave every color as it was.
     */
    public void itmeSelected(int position) {
        switch (position) {
            case 0:
                ll_home.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                ll_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_packages.setBackgroundColor(getResources().getColor(R.color.white));
                ll_howtouse.setBackgroundColor(getResources().getColor(R.color.white));
                ll_about_us.setBackgroundColor(getResources().getColor(R.color.white));
                ll_contactus.setBackgroundColor(getResources().getColor(R.color.white));
                ll_post_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_post_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));
                ll_book_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));
                ll_live_update.setBackgroundColor(getResources().getColor(R.color.white));
                break;

            case 1:
                ll_vehicle.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                ll_home.setBackgroundColor(getResources().getColor(R.color.white));
                ll_packages.setBackgroundColor(getResources().getColor(R.color.white));
                ll_howtouse.setBackgroundColor(getResources().getColor(R.color.white));
                ll_about_us.setBackgroundColor(getResources().getColor(R.color.white));
                ll_contactus.setBackgroundColor(getResources().getColor(R.color.white));
                ll_post_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_post_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));
                ll_book_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));
                ll_live_update.setBackgroundColor(getResources().getColor(R.color.white));
                break;

            case 2:
                ll_packages.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                ll_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_home.setBackgroundColor(getResources().getColor(R.color.white));
                ll_howtouse.setBackgroundColor(getResources().getColor(R.color.white));
                ll_about_us.setBackgroundColor(getResources().getColor(R.color.white));
                ll_contactus.setBackgroundColor(getResources().getColor(R.color.white));

                ll_post_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_post_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));

                ll_book_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));
                ll_live_update.setBackgroundColor(getResources().getColor(R.color.white));
                break;

            case 3:
                ll_howtouse.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                ll_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_packages.setBackgroundColor(getResources().getColor(R.color.white));
                ll_home.setBackgroundColor(getResources().getColor(R.color.white));
                ll_about_us.setBackgroundColor(getResources().getColor(R.color.white));
                ll_contactus.setBackgroundColor(getResources().getColor(R.color.white));
                ll_post_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_post_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));
                ll_book_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));
                ll_live_update.setBackgroundColor(getResources().getColor(R.color.white));
                break;

            case 4:
                ll_about_us.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                ll_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_packages.setBackgroundColor(getResources().getColor(R.color.white));
                ll_howtouse.setBackgroundColor(getResources().getColor(R.color.white));
                ll_home.setBackgroundColor(getResources().getColor(R.color.white));
                ll_contactus.setBackgroundColor(getResources().getColor(R.color.white));

                ll_post_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_post_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));
                ll_book_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));
                ll_live_update.setBackgroundColor(getResources().getColor(R.color.white));
                break;

            case 5:
                ll_contactus.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                ll_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_packages.setBackgroundColor(getResources().getColor(R.color.white));
                ll_howtouse.setBackgroundColor(getResources().getColor(R.color.white));
                ll_about_us.setBackgroundColor(getResources().getColor(R.color.white));
                ll_home.setBackgroundColor(getResources().getColor(R.color.white));

                ll_post_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_post_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));
                ll_book_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));
                ll_live_update.setBackgroundColor(getResources().getColor(R.color.white));
                break;

            // There is no case 6 between 5 and 7, and no case 8 between 7 and 9. Login and logout
            // rows are never highlighted.
            case 7:
                ll_post_vehicle.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                ll_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_packages.setBackgroundColor(getResources().getColor(R.color.white));
                ll_howtouse.setBackgroundColor(getResources().getColor(R.color.white));
                ll_about_us.setBackgroundColor(getResources().getColor(R.color.white));
                ll_home.setBackgroundColor(getResources().getColor(R.color.white));
                ll_contactus.setBackgroundColor(getResources().getColor(R.color.white));

                ll_post_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));
                ll_book_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));
                ll_live_update.setBackgroundColor(getResources().getColor(R.color.white));
                break;

            case 9:
                ll_post_vehicle_list.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                ll_post_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_packages.setBackgroundColor(getResources().getColor(R.color.white));
                ll_howtouse.setBackgroundColor(getResources().getColor(R.color.white));
                ll_about_us.setBackgroundColor(getResources().getColor(R.color.white));
                ll_home.setBackgroundColor(getResources().getColor(R.color.white));
                ll_contactus.setBackgroundColor(getResources().getColor(R.color.white));

                ll_book_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));
                ll_live_update.setBackgroundColor(getResources().getColor(R.color.white));
                break;

            case 10:
                ll_book_vehicle_list.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                ll_post_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));
                ll_post_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_packages.setBackgroundColor(getResources().getColor(R.color.white));
                ll_howtouse.setBackgroundColor(getResources().getColor(R.color.white));
                ll_about_us.setBackgroundColor(getResources().getColor(R.color.white));
                ll_home.setBackgroundColor(getResources().getColor(R.color.white));
                ll_contactus.setBackgroundColor(getResources().getColor(R.color.white));

                ll_live_update.setBackgroundColor(getResources().getColor(R.color.white));
                break;

            case 11:
                ll_live_update.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                ll_book_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));
                ll_post_vehicle_list.setBackgroundColor(getResources().getColor(R.color.white));
                ll_post_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_vehicle.setBackgroundColor(getResources().getColor(R.color.white));
                ll_packages.setBackgroundColor(getResources().getColor(R.color.white));
                ll_howtouse.setBackgroundColor(getResources().getColor(R.color.white));
                ll_about_us.setBackgroundColor(getResources().getColor(R.color.white));
                ll_home.setBackgroundColor(getResources().getColor(R.color.white));
                ll_contactus.setBackgroundColor(getResources().getColor(R.color.white));
                break;
        }
    }


    /**
     * Hides the soft keyboard when the drawer opens. If no view in the activity has focus there is
     * no window token to use, and the method does nothing.
     */
    private void hideKeyboard() {

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly, and hides
            // it only if it was shown implicitly.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs after onAttach, so getActivity is available for reading the settings file.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored value is the string "true" or "false". With no stored key, the default
        // "false" parses to false.
        mUserLearnedDrawer = Boolean.valueOf(readSharedSetting(getActivity(), PREF_USER_LEARNED_DRAWER, "false"));

        // State is restored only when the fragment is being recreated. Otherwise
        // mCurrentSelectedPosition stays at its default of 0 and mFromSavedInstanceState stays
        // false.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
    }

    /**
     * Requires the host activity to implement NavigationDrawerCallbacks. If it does not, attaching
     * fails with a ClassCastException whose message names the interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    /**
     * Stays null until setup has run.
     */
    public ActionBarDrawerToggle getActionBarDrawerToggle() {
        return mActionBarDrawerToggle;
    }

    public void setActionBarDrawerToggle(ActionBarDrawerToggle actionBarDrawerToggle) {
        this.mActionBarDrawerToggle = actionBarDrawerToggle;
    }

    /**
     * Must be called by the host once the fragment is attached, and before showDrawerButton or any
     * configuration change, since those use the toggle created here. fragmentId is looked up in
     * the activity's view tree, not in this fragment's view.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);

        // When the fragment sits inside a ScrimInsetsFrameLayout, that wrapper rather than the
        // fragment's own view is the DrawerLayout child, so the wrapper becomes the view that is
        // opened and closed.
        if (mFragmentContainerView.getParent() instanceof ScrimInsetsFrameLayout) {
            mFragmentContainerView = (View) mFragmentContainerView.getParent();
        }

        mDrawerLayout = drawerLayout;
        // Sets the color the DrawerLayout paints behind the status bar area.
        mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.colorPrimary));

        // Creates the toggle with the toolbar and the accessibility strings for the open and
        // closed states. The anonymous subclass adds work to the open and close callbacks.
        mActionBarDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),
                mDrawerLayout,
                toolbar,
                R.string.drawer_open,
                R.string.drawer_close
        ) {


            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The drawer can finish closing after the fragment has been removed. Returning
                // when it is not added avoids using a null activity.
                if (!isAdded()) {
                    return;
                }
                // Rebuilds the options menu so the activity can adjust its menu to the drawer's
                // new state.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                // Writes the flag only on the first opening, so later openings do not write to the
                // settings file again.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    saveSharedSetting(getActivity(), PREF_USER_LEARNED_DRAWER, "true");
                }
                // Re-reads login data on every opening, so a login or logout that happened while
                // the drawer was closed shows up in the header and rows.
                loadData();
                hideKeyboard();
                getActivity().invalidateOptionsMenu();
            }
        };


        // Uses a custom menu icon as the toolbar navigation icon. Because the drawer indicator is
        // turned off on the next line, the toggle no longer handles taps on that icon by itself.
        mActionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu);
        mActionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        // With the indicator off, toolbar navigation taps come to this listener, which always
        // opens the drawer rather than toggling it.
        mActionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });

        // The drawer opens by itself only on a first run, meaning the flag has never been stored,
        // and not when the fragment is restored from saved state.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }

        // syncState is posted to the DrawerLayout's message queue so it runs after the layout has
        // restored whether the drawer is open, and the toolbar icon then matches that state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mActionBarDrawerToggle.syncState();
            }
        });

        // Registers the toggle as the drawer listener. Without it, the onDrawerOpened and
        // onDrawerClosed overrides above would never run.
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
    }

    /**
     * Shows or hides header views and menu rows from values in Preferences. A non-empty stored
     * user id counts as logged in. Any exception is caught and printed, so some views may keep
     * their earlier state if one of the calls throws.
     */
    private void loadData() {
        try {

            // An empty user id string takes the guest branch below.
            if (Preferences.getPreference(getActivity(), "userid").length() > 0) {

                iv_background.setVisibility(View.GONE);
                tv_username.setVisibility(View.VISIBLE);
                tv_emailid.setVisibility(View.VISIBLE);
                ll_login.setVisibility(View.GONE);
                ll_logout.setVisibility(View.VISIBLE);
                ll_book_vehicle_list.setVisibility(View.VISIBLE);

                // The display name is first name, a space, and last name, joined from three
                // separate preference reads.
                tv_username.setText(Preferences.getPreference(getActivity(), "first_name") + " " + Preferences.getPreference(getActivity(), "last_name"));
                tv_emailid.setText("" + Preferences.getPreference(getActivity(), "email"));

                // The role compare ignores case, so "Truck_Transporter" also matches. Transporters
                // see both post-vehicle rows and packages but not about us, subscribers see about
                // us but not packages or post rows, and every other role sees packages and about
                // us.
                if (Preferences.getPreference(getActivity(), "role").equalsIgnoreCase("truck_transporter")) {
                    ll_post_vehicle.setVisibility(View.VISIBLE);
                    ll_post_vehicle_list.setVisibility(View.VISIBLE);
                    ll_about_us.setVisibility(View.GONE);
                    ll_packages.setVisibility(View.VISIBLE);
                } else if (Preferences.getPreference(getActivity(), "role").equalsIgnoreCase("subscriber")) {
                    ll_packages.setVisibility(View.GONE);
                    ll_about_us.setVisibility(View.VISIBLE);
                    ll_post_vehicle.setVisibility(View.GONE);
                    ll_post_vehicle_list.setVisibility(View.GONE);
                } else {
                    ll_packages.setVisibility(View.VISIBLE);
                    ll_about_us.setVisibility(View.VISIBLE);
                    ll_post_vehicle.setVisibility(View.GONE);
                    ll_post_vehicle_list.setVisibility(View.GONE);
                }
            } else {
                // Guest view: book, post and post-list rows are hidden, login is shown, logout and
                // the user texts are hidden, and packages and about us are shown.
                ll_book_vehicle_list.setVisibility(View.GONE);
                ll_post_vehicle.setVisibility(View.GONE);
                ll_post_vehicle_list.setVisibility(View.GONE);

                iv_background.setVisibility(View.GONE);
                ll_login.setVisibility(View.VISIBLE);
                tv_username.setVisibility(View.GONE);
                tv_emailid.setVisibility(View.GONE);
                ll_logout.setVisibility(View.GONE);
                ll_packages.setVisibility(View.VISIBLE);
                ll_about_us.setVisibility(View.VISIBLE);

                // Clears the header texts so an earlier user's name and email are not kept in the
                // hidden views.
                tv_username.setText("");
                tv_emailid.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both open and close use mDrawerLayout and mFragmentContainerView, so they need setup to have
     * run first.
     */
    public void openDrawer() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    /**
     * Clears the callback so a delayed selection posted by selectItem does not reach an activity
     * that is no longer attached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    /**
     * Only acts when the host is an ActionBarActivity, and turns on the up arrow in the support
     * action bar.
     */
    public void showBackButton() {
        if (getActivity() instanceof ActionBarActivity) {
            ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Turns the up arrow off, then re-syncs the toggle so the toolbar icon reflects the drawer
     * state again.
     */
    public void showDrawerButton() {
        if (getActivity() instanceof ActionBarActivity) {
            ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        }

        mActionBarDrawerToggle.syncState();
    }

    /**
     * Closes the drawer if setup has run, then calls the activity on this thread's Handler. For
     * example, contact us passes 5, and the activity receives 5 about 300 ms later unless the
     * fragment has been detached by then.
     */
    void selectItem(final int position) {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        // Let the drawer finish closing before notifying the host.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The null check covers a detach that happens during the 300 ms delay.
                if (mCallbacks != null) {
                    mCallbacks.onNavigationDrawerItemSelected(position);
                }
            }
        }, 300);
    }

    /**
     * Returns false before setup has supplied a DrawerLayout.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the new configuration so the toggle can update itself. This needs setup to have
        // created the toggle.
        mActionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves mCurrentSelectedPosition under STATE_SELECTED_POSITION so that onCreate can
        // restore it and mark the fragment as restored.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    /**
     * Entry point for every row click in initAllClick. It only delegates to selectItem, which
     * handles closing the drawer and the delayed forward to the activity.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        selectItem(position);
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Replacing the layout here does not move the drawer listener or re-run setup, so the toggle
     * stays bound to the DrawerLayout given to setup.
     */
    public void setDrawerLayout(DrawerLayout mDrawerLayout) {
        this.mDrawerLayout = mDrawerLayout;
    }

    /**
     * Stores a string setting in the private PREFERENCES_FILE. apply writes to disk in the
     * background, while the in-memory value is visible to readSharedSetting right away.
     */
    public static void saveSharedSetting(Context ctx, String settingName, String settingValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(settingName, settingValue);
        editor.apply();
    }

    /**
     * Reads a string setting from the same private file, returning defaultValue when the key has
     * never been written.
     */
    public static String readSharedSetting(Context ctx, String settingName, String defaultValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return sharedPref.getString(settingName, defaultValue);
    }
}
