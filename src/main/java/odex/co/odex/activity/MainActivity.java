/*
 * Hosts the app's main screens inside one activity: a navigation drawer, a custom toolbar and a
 * frame container whose fragment is swapped as the user picks menu items. Startup checks the
 * session and then builds the drawer. It then picks the first screen from saved state or the
 * launching intent and routes that id through itemSelection, the same method the drawer menu
 * calls. itemSelection sets the toolbar title and icon visibility and replaces the container's
 * fragment. Back handling closes the drawer first, then pops or leaves, then re-syncs the toolbar
 * icons to whichever fragment is showing.
 */
package odex.co.odex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import odex.co.odex.R;
import odex.co.odex.fragment.AboutFragment;
import odex.co.odex.fragment.ChangeLocationFragment;
import odex.co.odex.fragment.DoHomeFragment;
import odex.co.odex.fragment.FormThirteenFragment;
import odex.co.odex.fragment.HelpFragment;
import odex.co.odex.fragment.VGMFragment;
import odex.co.odex.fragment.dashboard;
import odex.co.odex.session.SessionManager;

public class MainActivity extends AppCompatActivity {


    private DrawerLayout drawerLayout;
    private TextView name, location,tollbarText, txt_change_location;
    private TextView companyName;
    private SessionManager sessionManager;
    /**
     * Drawer menu item id of the screen opened at start-up. It comes from the "mSelectedId" extra
     * or the "SELECTED_ID" saved-state key, and falls back to the dashboard item.
     */
    private int mSelectedId;
    private Toolbar toolbar;
    /**
     * Toolbar icons; the notification icon is shown only while the fragment tagged "Home" (the
     * dashboard) fills the container.
     */
    ImageView home, notification;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        sessionManager = new SessionManager(this);
        // When the session is not logged in, logoutUser clears the flag, opens the login screen
        // and finishes this activity.
        if (!sessionManager.isLoggedIn()) {
            logoutUser();
        }

        toolbar = findViewById(R.id.toolbar);
        tollbarText = toolbar.findViewById(R.id.titleOfActionBar);
        home = toolbar.findViewById(R.id.home);
        notification = toolbar.findViewById(R.id.notification);

        // On a fresh start the container is still empty and this block is skipped. After
        // recreation, the restored fragment's tag decides the icons; "Home" is the tag
        // itemSelection gives the dashboard.
        Fragment viewFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (viewFragment != null) {
            if (viewFragment.getTag().equals("Home")) {
                home.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);
            } else {
                notification.setVisibility(View.GONE);
            }
        }

        // The bell icon opens the notification history screen as a separate activity.
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, NotificationHistory.class);
                startActivity(intent);
            }
        });

        // The toolbar must be the action bar before initNavigationDrawer binds the drawer toggle
        // to it.
        setSupportActionBar(toolbar);

        // Must run before itemSelection, because drawerLayout is assigned in initNavigationDrawer
        // and every itemSelection branch calls drawerLayout.closeDrawers().
        initNavigationDrawer();

        // Saved state wins over the intent extra. Extras without "mSelectedId" (the login's
        // scrachData) open the dashboard.
        Bundle extras = getIntent().getExtras();
        if (extras != null && savedInstanceState == null) {
            // Example: an extra of R.id.mnvgm opens eVGM, while a bundle without the key opens
            // R.id.mnDashbrd.
            mSelectedId = extras.getInt("mSelectedId", R.id.mnDashbrd);
        } else {
            if (savedInstanceState == null){
                mSelectedId = R.id.mnDashbrd;
            }else {
                mSelectedId = savedInstanceState.getInt("SELECTED_ID");
            }

        }

        // This runs before itemSelection, which replaces the title for the screen it opens.
        tollbarText.setText("Dashboard");
        itemSelection(mSelectedId);
}

    /**
     * Routes every drawer menu tap to itemSelection, fills the drawer header from the session,
     * makes the location label open the location picker, and binds the hamburger toggle to the
     * drawer.
     */
    public void initNavigationDrawer() {
        NavigationView navigationView = findViewById(R.id.main_drawer);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int id = menuItem.getItemId();
                itemSelection(id);
                return true;
            }
        });

        View header = navigationView.getHeaderView(0);
        name = (TextView) header.findViewById(R.id.name);
        // The header's name field shows the session's login id.
        name.setText(sessionManager.getLoginId());

        location = (TextView) header.findViewById(R.id.location);
        location.setText(sessionManager.getSelectedLocationName());

        // Swaps in the location picker without adding it to the back stack and leaves the toolbar
        // title and icons as they were.
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                FragmentManager fragmentManager= getSupportFragmentManager();
                ChangeLocationFragment changeLocationFragment= new ChangeLocationFragment();
                fragmentManager.beginTransaction().replace(R.id.frame_container, changeLocationFragment,"CHANGE LOCATION") .commit();

            }
        });


        companyName = header.findViewById(R.id.companyName);
        companyName.setText(sessionManager.getSelectedCompanyName());

        // Assigned here and read later by the location listener, itemSelection and onBackPressed.
        drawerLayout = findViewById(R.id.drawer_layout);
        // Both overrides only call super, so the toggle keeps its default open and close
        // behaviour.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open_content_desc, R.string.drawer_close_content_desc) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);


            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        // Brings the hamburger indicator in line with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

    }



    /**
     * Clears the login flag, starts LoginActivity and finishes this activity, so this screen stays
     * off the task.
     */
    private void logoutUser() {
        sessionManager.setLogin(false);
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * The home icon is hidden on the dashboard but never made visible again here; the notification
     * icon follows the dashboard flag both ways.
     */
    private void updateToolbarIcons(boolean onDashboard) {
        if (onDashboard) {
            home.setVisibility(View.GONE);
        }
        notification.setVisibility(onDashboard ? View.VISIBLE : View.GONE);
    }

    /**
     * Each screen branch sets the title, updates the icons, closes the drawer and replaces the
     * container with a new fragment under a fixed tag. An id with no matching case does nothing.
     */
    private void itemSelection(int id) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (id){
            case R.id.mnedo:
                tollbarText.setText("eDO");
                updateToolbarIcons(false);
                drawerLayout.closeDrawers();
                DoHomeFragment doHomeFragment= new DoHomeFragment();
                // Adding the transaction to the back stack lets a later pop bring back the
                // fragment it replaced.
                fragmentManager.beginTransaction().replace(R.id.frame_container, doHomeFragment,"eDO") .addToBackStack("").commit();

                break;
            case R.id.mnvgm:
                tollbarText.setText("eVGM");
                updateToolbarIcons(false);
                drawerLayout.closeDrawers();
                VGMFragment vgmFragment= new VGMFragment();
                fragmentManager.beginTransaction().replace(R.id.frame_container, vgmFragment,"VGM") .addToBackStack("").commit();
                break;

            case R.id.mnform13:
                tollbarText.setText("eForm-13");
                updateToolbarIcons(false);
                drawerLayout.closeDrawers();
                FormThirteenFragment formThirteenFragment= new FormThirteenFragment();
                 fragmentManager.beginTransaction().replace(R.id.frame_container, formThirteenFragment,"Form13") .addToBackStack("").commit();
                break;

            case R.id.mECRO:
                drawerLayout.closeDrawers();
                // The CRO item opens its screen through the dashboard fragment's static helper,
                // passing the company type, and changes neither the title nor the icons.
                dashboard.openCRO(this, sessionManager.getcompTpe());
                break;

            case R.id.mnDashbrd:
                tollbarText.setText("Dashboard");
                updateToolbarIcons(true);
                drawerLayout.closeDrawers();
                dashboard dashboard= new dashboard();
                // The dashboard is committed without a back-stack entry, unlike the other screens,
                // and its "Home" tag is what the icon checks look for.
                fragmentManager.beginTransaction().replace(R.id.frame_container, dashboard,"Home") .commit();
                break;

            case R.id.mnabout:
                tollbarText.setText("About");
                updateToolbarIcons(false);
                drawerLayout.closeDrawers();
                AboutFragment aboutFragment= new AboutFragment();
                fragmentManager.beginTransaction().replace(R.id.frame_container, aboutFragment,"ABOUT") .addToBackStack("").commit();
                break;

            case R.id.mnhelp:
                tollbarText.setText("Help");
                updateToolbarIcons(false);
                drawerLayout.closeDrawers();
                HelpFragment helpFragment= new HelpFragment();
                fragmentManager.beginTransaction().replace(R.id.frame_container, helpFragment,"HELP") .addToBackStack("").commit();
                break;

            case R.id.logout:
                // Logout asks for confirmation first; the drawer closes at once while the dialog
                // stays up.
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage("Are you sure you want to logout ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logoutUser();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                drawerLayout.closeDrawers();
                break;

            case R.id.mnlogout:
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage("Are you sure you want to exit ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishes the activity and then ends the whole process with
                                // System.exit(0).
                                MainActivity.this.finish();
                                System.exit(0);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

                drawerLayout.closeDrawers();
                break;

        }
    }

    /**
     * Order matters: the drawer is closed first, then back navigation runs, then the toolbar icons
     * are re-synced.
     */
    @Override
    public void onBackPressed() {
        // Closing the drawer returns, so the same back press does not also pop a screen or leave.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }

        // After the back step, the icons are set from the tag of the fragment now in the
        // container, using the same "Home" test as onCreate.
        Fragment viewFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
       if (viewFragment != null) {
           if (viewFragment.getTag().equals("Home")) {
               home.setVisibility(View.GONE);
               notification.setVisibility(View.VISIBLE);
           }else {
               notification.setVisibility(View.GONE);
           }
       }
    }


}
