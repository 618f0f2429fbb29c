/*
 * Shows three radio buttons that pick a speed of 3, 4 or 5 and hands the user's choice to the host
 * activity. onCreateView inflates the layout, binds the view fields through ButterKnife and then
 * runs setupDurationButtons, which preselects a button from the application's stored zoom value
 * before attaching the change listener. onDestroyView releases the bindings, which nulls those
 * view fields.
 */
package com.drasarex.scale.CVHDECA;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drasarex.scale.KLOPEJTBV;
import com.drasarex.scale.MakerApplication;
import com.viddy.photovideomaker.R;

public class DurationFragment extends Fragment {

    @BindView(R.id.rad1)
    RadioButton rad1;
    @BindView(R.id.rad2)
    RadioButton rad2;
    @BindView(R.id.rad3)
    RadioButton rad3;
    @BindView(R.id.radioGroup1)
    RadioGroup radioGroup1;

    private MakerApplication settings;
    private Unbinder unbinder;

    View rootView;

    private void setupDurationButtons() {
        this.settings = MakerApplication.getInstance();
        // Preselect the radio button matching the stored zoom value
        String zoom = String.valueOf(this.settings.getZoom());
        // The char maximum matches no case below, so nothing is preselected when the zoom's string
        // form is not exactly "3.0", "4.0" or "5.0". Each hash constant is backed by an equals
        // test, so a colliding string still falls through. For example, a zoom whose string form
        // is "4.0" sets c to 1 and checks rad2.
        char c = 65535;
        int hashCode = zoom.hashCode();
        if (hashCode != 50485) {
            if (hashCode != 51446) {
                if (hashCode == 52407 && zoom.equals("5.0")) {
                    c = 2;
                }
            } else if (zoom.equals("4.0")) {
                c = 1;
            }
        } else if (zoom.equals("3.0")) {
            c = 0;
        }
        // The preselection runs before the listener is attached, so checking a button here does
        // not call applySpeed.
        switch (c) {
            case 0:
                rad1.setChecked(true);
                break;
            case 1:
                rad2.setChecked(true);
                break;
            case 2:
                rad3.setChecked(true);
                break;
        }
        // Each tap casts getActivity(), so the host must be a KLOPEJTBV or the cast throws
        // ClassCastException.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current selection rather than checkedId. The default branch
                // ignores any other id, including -1 when the group is cleared.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rad1:
                        ((KLOPEJTBV) DurationFragment.this.getActivity()).applySpeed(3.0f);
                        return;
                    case R.id.rad2:
                        ((KLOPEJTBV) DurationFragment.this.getActivity()).applySpeed(4.0f);
                        return;
                    case R.id.rad3:
                        ((KLOPEJTBV) DurationFragment.this.getActivity()).applySpeed(5.0f);
                        return;
                    default:
                        return;
                }
            }
        });
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ttttcccc, container, false);
        // The returned Unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, rootView);
        // Must run after binding, because it reads rad1 to rad3 and radioGroup1.
        setupDurationButtons();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields. A second call throws IllegalStateException.
        unbinder.unbind();
    }

}
