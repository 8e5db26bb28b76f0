/*
 * Serves as the dashboard screen: it builds an auto-cycling image slider of four captioned banners
 * and turns five tiles into entry points for other screens. onCreateView wires the views and
 * slides, onResume sets the host toolbar's title and starts cycling, and onStop halts it, so the
 * slider cycles only between those two callbacks. Four of the tiles swap the host's
 * frame_container for another fragment and push onto the back stack, so Back returns here.
 */
package odex.co.odex.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.HashMap;

import odex.co.odex.R;
import odex.co.odex.session.SessionManager;

public class NewDashboard extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener,View.OnClickListener {
    View rootView;
    private SliderLayout mDemoSlider;
    private SessionManager sessionManager;
    Toolbar toolbar;
    private TextView titleView;
    /**
     * Tiles in the inflated layout whose clicks all route to this fragment's onClick, which tells
     * them apart by view id.
     */
    LinearLayout lytVGM,lytForm13,lytEOD,lytTrack,lytCRO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.activity_new_dashboard, container, false);
        sessionManager = new SessionManager(getActivity());
        // The toolbar belongs to the host activity rather than this fragment's layout, so the
        // title view is shared with other fragments that rewrite it in their own onResume.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.titleOfActionBar);

        mDemoSlider=(SliderLayout)rootView.findViewById(R.id.slider);

        lytVGM=(LinearLayout)rootView.findViewById(R.id.lytVGM);
        lytForm13=(LinearLayout)rootView.findViewById(R.id.lytForm13);
        lytEOD=(LinearLayout)rootView.findViewById(R.id.lytEOD);
        lytTrack=(LinearLayout)rootView.findViewById(R.id.lytTrack);
        lytCRO=(LinearLayout)rootView.findViewById(R.id.lytCRO);
        lytVGM.setOnClickListener(this);
        lytForm13.setOnClickListener(this);
        lytEOD.setOnClickListener(this);
        lytTrack.setOnClickListener(this);
        lytCRO.setOnClickListener(this);

        // Maps each slide caption to its image URL; the caption doubles as the value shown when
        // the slide is tapped.
        HashMap<String,String> url_maps = new HashMap<String, String>();
        url_maps.put("RELAX...", "http://portal.example/images/sliders/revolution/bannerFull.jpg");
        url_maps.put("WEIGHBRIDGE", "http://portal.example/images/sliders/revolution/bannerWeighbridge.jpg");
        url_maps.put("Update Your KYC", "http://portal.example/images/sliders/revolution/bannerMobileKyc.jpg");
        url_maps.put("Vessel", "http://portal.example/images/sliders/revolution/bannerLogo.jpg");
        // HashMap iteration order is not insertion order, so the slides appear in hash order of
        // the captions, not in the order they are put above.
        for (String name : url_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(getActivity());
            textSliderView.description(name)
                    .image(url_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            // Each slide gets its own bundle carrying its caption under "extra", which
            // onSliderClick reads back to know which slide was tapped.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", name);
            mDemoSlider.addSlider(textSliderView);
        }
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays on screen for 4000 ms before the slider advances to the next one.
        mDemoSlider.setDuration(4000);
        mDemoSlider.addOnPageChangeListener(this);
        return rootView;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Appending "" turns the stored caption into a String for the toast, and a missing value
        // would show as "null" instead of throwing.
        Toast.makeText(getActivity(),slider.getBundle().get("extra") + "",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onStop() {
        // Stopping the cycle here pairs with startAutoCycle in onResume, so the slider does not
        // keep advancing while the screen is hidden.
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared toolbar title each time this screen returns to the foreground, e.g.
        // after Back from the BL tracking screen, which sets its own title.
        titleView.setText("Dashboard");
        titleView.setTextColor(Color.WHITE);
        mDemoSlider.startAutoCycle();
    }

    @Override
    public void onClick(View v) {
        // Uses the activity's fragment manager so the replacement lands in the activity-level
        // frame_container that holds this dashboard.
        FragmentManager fm=getActivity().getSupportFragmentManager();

        switch (v.getId()){
            case R.id.lytCRO:
                // This tile only shows a toast and opens no screen.
                Toast.makeText(getActivity(), "Get well soon", Toast.LENGTH_SHORT).show();

                break;
            case R.id.lytEOD:
                DoHomeFragment doHomeFragment=new DoHomeFragment();
                // Each tile uses a distinct tag; SearchFragment checks for "TRACK" to decide
                // whether to show its home icon.
                fm.beginTransaction().replace(R.id.frame_container, doHomeFragment, "DO").addToBackStack("").commit();

                break;
            case R.id.lytTrack:
                SearchFragment searchFragment=new SearchFragment();
                fm.beginTransaction().replace(R.id.frame_container, searchFragment, "TRACK").addToBackStack("").commit();
                break;
            case R.id.lytForm13:
                FormThirteenFragment formThirteenFragment=new FormThirteenFragment();
                fm.beginTransaction().replace(R.id.frame_container, formThirteenFragment, "FORM13HOME").addToBackStack("").commit();
                break;
            case R.id.lytVGM:
                VGMFragment vGMFragment=new VGMFragment();
                fm.beginTransaction().replace(R.id.frame_container, vGMFragment, "VGMHOME").addToBackStack("").commit();
                break;

        }
    }
}
