/*
 * Shows the profile screen: a sign-in panel, or, when the stored login flag is true, the user's
 * picture, name and email read from preferences, above a two-tab pager of collections and
 * bookmarks. onCreateView builds the views, registers a local receiver for "gotUpVotes" that shows
 * or hides the up-vote count, and builds a Google sign-in client auto-managed by the host
 * activity. Tapping the sign-in text starts the Google sign-in intent, and its result comes back
 * through onActivityResult, which hands it to GoogleLoginUtil with the root view. onResume reads
 * the login flag again so the screen matches a status changed while paused. The receiver is
 * removed in onDestroyView and the client released in onDestroy.
 */
package io.cynetro.lifehacks_.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.thefinestartist.Base;
import com.thefinestartist.finestwebview.FinestWebView;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.activities.InviteActivity;
import io.cynetro.lifehacks_.activities.SettingsActivity;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.utils.Config;
import io.cynetro.lifehacks_.utils.Connectivity;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.GlideLoader;
import io.cynetro.lifehacks_.utils.GoogleLoginUtil;
import io.cynetro.lifehacks_.utils.MyPref;
import io.cynetro.lifehacks_.utils.ToolbarHelper;
import io.cynetro.lifehacks_.utils.TypefaceUtil;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.ArrayList;
import java.util.List;

public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to pick the sign-in result out of any other
     * activity results delivered to this fragment.
     */
    private static final int RC_SIGN_IN = 101;
    /**
     * Built in onCreateView, so onDestroy, which stops and disconnects it, relies on onCreateView
     * having run at least once.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Root view kept so that onResume and onActivityResult can reach the two layouts after
     * creation.
     */
    View view;
    private TextView userName, email, textUpVotes;
    private TextView totalUpVotes;
    /**
     * Created anew in each onCreateView and unregistered in onDestroyView, so each view registers
     * one receiver and removes it again.
     */
    private BroadcastReceiver mBroadcastReceiver;


    /**
     * Takes no arguments and returns a new instance on each call.
     */
    public static LoginFragment newInstance() {
        return new LoginFragment();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.login_fragment_layout, container,
                false);

        // Without this call the fragment's options menu is not added and onCreateOptionsMenu is
        // not invoked.
        setHasOptionsMenu(true);
        new ToolbarHelper().setUpToolbar(view, getActivity(), "My Profile");
        userName = (TextView) view.findViewById(R.id.name);
        email = (TextView) view.findViewById(R.id.email);
        totalUpVotes = (TextView) view.findViewById(R.id.totalUpVotes);
        textUpVotes = (TextView) view.findViewById(R.id.textUpVotes);
        totalUpVotes.setTypeface(TypefaceUtil.getGothamLight());
        // Stays hidden until a broadcast arrives with a count of at least 1.
        textUpVotes.setVisibility(View.GONE);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PrettyLogger.d("Broadcast Fired");
                // A missing extra defaults to 0 and takes the hidden branch. For example, upVote=3
                // shows both views with the text "3", while upVote=0 or no extra hides both.
                int c = intent.getIntExtra("upVote",0);
                if (c<1){
                    textUpVotes.setVisibility(View.GONE);
                    totalUpVotes.setVisibility(View.GONE);
                }
                else {
                    textUpVotes.setVisibility(View.VISIBLE);
                    totalUpVotes.setVisibility(View.VISIBLE);
                    totalUpVotes.setText(String.valueOf(c));
                }
            }
        };
        // Registered with the app-local broadcast manager, so only broadcasts sent inside this
        // process reach it; MyHacksFragment sends this action after it loads the user's hacks.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver((mBroadcastReceiver),
                new IntentFilter("gotUpVotes")
        );
        textUpVotes.setTypeface(TypefaceUtil.getGothamLight());
        userName.setTypeface(TypefaceUtil.getGothamLight());
        email.setTypeface(TypefaceUtil.getGothamLight());

//        setting view pager
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The adapter is set before setupWithViewPager so the tab layout builds one tab per page;
        // tabs 0 and 1 below exist only because of that.
        setupViewPager(viewPager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);


        // Indexes 0 and 1 match the adapter's fixed count of two pages; a change to that count
        // means these lookups must change as well.
        tabLayout.getTabAt(0).setCustomView(R.layout.custom_tab);
        tabLayout.getTabAt(1).setCustomView(R.layout.custom_tab);

        View tab1_view = tabLayout.getTabAt(0).getCustomView();
        View tab2_view = tabLayout.getTabAt(1).getCustomView();

        assert tab1_view != null;
        TextView tab1_title = (TextView) tab1_view.findViewById(R.id.tabText);
        ImageView img1 = (ImageView) tab1_view.findViewById(R.id.tabIcon);

        assert tab2_view != null;
        TextView tab2_title = (TextView) tab2_view.findViewById(R.id.tabText);
        ImageView img2 = (ImageView) tab2_view.findViewById(R.id.tabIcon);

        tab1_title.setTypeface(TypefaceUtil.getGothamLight());
        tab2_title.setTypeface(TypefaceUtil.getGothamLight());

        // The custom views are what the tabs display, so these string resources, not the titles
        // passed to addFragment, are the labels the user sees.
        tab1_title.setText(getString(R.string.collections));
        img1.setImageResource(R.drawable.ic_bookmarks_folder);
        tab2_title.setText(getString(R.string.bookmarks));
        img2.setImageResource(R.drawable.ic_bookmarks_);

        // Picks which of the two layouts stays visible from the stored login flag, which counts as
        // signed out when unset.
        if (MyPref.getBoolean(Config.Login_Status, false)) {
            view.findViewById(R.id.loginLayout).setVisibility(View.GONE);
            setUiForUser(view);
        } else {
            view.findViewById(R.id.loggedInLayout).setVisibility(View.GONE);
        }

        // Requests the email address on top of the default sign-in scope so that the sign-in
        // result carries it.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties connecting and disconnecting to the host activity's lifecycle; the
        // failure listener is empty, so a failed connection gives no feedback here.
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .enableAutoManage(getActivity(), connectionResult -> {
                    // Connection failures are ignored.
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        SignInButton signInButton = (SignInButton) view.findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        TextView sign_inTextView = ((TextView) view.findViewById(R.id.sign_in_textview));
        sign_inTextView.setOnClickListener(this);
        sign_inTextView.setTypeface(TypefaceUtil.getGothamLight());
        // The button and the text share this listener, but onClick acts only on the text view's
        // id.
        view.findViewById(R.id.sign_in_button).setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onCreateView, the signed-out branch also makes loginLayout visible, so a sign-out
        // made while the fragment was paused brings the sign-in panel back.
        if (MyPref.getBoolean(Config.Login_Status, false)) {
            view.findViewById(R.id.loginLayout).setVisibility(View.GONE);
            setUiForUser(view);
        } else {
            view.findViewById(R.id.loggedInLayout).setVisibility(View.GONE);
            view.findViewById(R.id.loginLayout).setVisibility(View.VISIBLE);
        }
    }

    private void showView(View v, String title, String message) {
        final View view = v;
        TapTargetView.showFor(getActivity(),
                TapTarget.forView(view, title, message)
                        // All options below are optional
                        .outerCircleColor(R.color.colorPrimary)      // Specify a color for the outer circle
                        .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                        .targetCircleColor(R.color.white)   // Specify a color for the target circle
                        .titleTextSize(20)                  // Specify the size (in sp) of the title text
                        .titleTextColor(R.color.white)      // Specify the color of the title text
                        .descriptionTextSize(14)            // Specify the size (in sp) of the description text
                        .descriptionTextColor(R.color.white_color)  // Specify the color of the description text
                        .textColor(R.color.white_color)            // Specify a color for both the title and description text
                        .textTypeface(TypefaceUtil.getGothamLight())     // Specify a typeface for the text
                        .dimColor(R.color.black)            // If set, will dim behind the view with 30% opacity of the given color
                        .drawShadow(true)                   // Whether to draw a drop shadow or not
                        .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                        .tintTarget(true)                   // Whether to tint the target view's color
                        .transparentTarget(false)           // Specify whether the target is transparent (displays the content underneath)
                        .targetRadius(60),                  // Specify the target radius (in dp)
                new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                    }

                });
    }

    @Override
    public void onClick(View v) {
        // Only the sign-in text id has a case; any other click id leaves the switch without doing
        // anything.
        switch (v.getId()) {
            case R.id.sign_in_textview:
                // Checked before launching so that, without a network, only a toast shows and no
                // sign-in activity starts.
                if (Connectivity.isConnected(getContext())) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
                }else {
                    CustomToast.getInstance().setCustomToast("No Internet");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are left to the super call.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            GoogleLoginUtil googleLoginUtil = new GoogleLoginUtil();
            // The result and the root view go to GoogleLoginUtil, which does the handling of a
            // success or a failure.
            googleLoginUtil.handleSignInResult(result, view,getContext());
        }
    }

    /**
     * Reads the image, name and email from preferences, using an empty string for any that are
     * missing, and makes loggedInLayout visible; the image goes through GlideLoader.
     */
    private void setUiForUser(View view) {
        view.findViewById(R.id.loggedInLayout).setVisibility(View.VISIBLE);
        ImageView profile = ((ImageView) view.findViewById(R.id.profile_image));

        GlideLoader.getInstance().loadSimpleImage(MyPref.getString(Constants.profileImage, ""), profile, null, true);
        TextView name = ((TextView) view.findViewById(R.id.name));
        TextView email = ((TextView) view.findViewById(R.id.email));
        name.setText(MyPref.getString("name", ""));
        email.setText(MyPref.getString("email", ""));

        name.setTypeface(TypefaceUtil.getGothamLight());
        email.setTypeface(TypefaceUtil.getGothamLight());

    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView and runs before super, so the receiver does
        // not outlive the view whose text views it updates.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrettyLogger.d("Destroying GoogleApiClient");
        // stopAutoManage releases the activity's hold on the client before it disconnects; an
        // activity auto-manages only one client per id, so a later instance of this fragment in
        // the same activity could not register its own client otherwise.
        mGoogleApiClient.stopAutoManage(getActivity());
        mGoogleApiClient.disconnect();
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager makes the two page fragments belong to this fragment and not
        // to the activity.
        LoginFragment.Adapter adapter = new LoginFragment.Adapter(getChildFragmentManager());
        adapter.addFragment(new BookmarkCategories(), "Collections");
        adapter.addFragment(new BookMarksFragments(), "Bookmarks");
        viewPager.setAdapter(adapter);
        // Opens on index 1, the Bookmarks page, not on Collections.
        viewPager.setCurrentItem(1);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_login, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_settings:
                // The intent is built from the application-wide context that Base provides.
                startActivity(new Intent(Base.getContext(), SettingsActivity.class));
                return true;
            case R.id.action_share:
                getContext().startActivity(new Intent(getContext(), InviteActivity.class));
                return true;
            case R.id.action_terms_conditions:
                // Opens the terms page in an in-app web view with a toolbar, status bar and icons
                // coloured from the app's colour resources.
                new FinestWebView.Builder(getActivity())
                        .iconDefaultColor(ContextCompat.getColor(getContext(), R.color.white))
                        .urlColor(ContextCompat.getColor(getContext(), R.color.white))
                        .toolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                        .titleColor(ContextCompat.getColor(getContext(), R.color.white))
                        .statusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark))
                        .show("https://terms.example/tnc");
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Pager adapter that keeps pages and titles in two parallel lists indexed by position, so
     * addFragment must be called in page order.
     */
    private static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // A fixed 2 and not the list size, so two addFragment calls must come before the pager
            // asks for items, or get throws IndexOutOfBoundsException.
            return 2;
        }


        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        private boolean flag = false;

        @Override
        public float getPageWidth(int position) {
            return (position == 2) ? 0.f : super.getPageWidth(position);
        }
    }

}
