/*
 * A two-option music picker. Tapping the local option opens TrimMusicActivity and tapping the
 * online option opens KLOPECABC. Both screens are started through the host activity, not the
 * fragment, so their results arrive in the host activity's onActivityResult.
 */
package com.drasarex.scale.CVHDECA;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drasarex.scale.KLOPECABC;
import com.drasarex.scale.TrimMusicActivity;
import com.viddy.photovideomaker.R;

public class MusicFragment extends Fragment {

    @BindView(R.id.txt_local)
    TextView txtLocal;

    @BindView(R.id.txt_music)
    TextView txtMusic;
    private Unbinder unbinder;
    View rootView;

    private void setupClickListeners() {
        // One builder covers both text views. Each view shrinks to 0.8 of its size while pressed,
        // with 50 ms to push down and 50 ms to release, and one shared click listener serves both
        // views.
        com.thekhaeng.pushdownanim.PushDownAnimList builder = com.thekhaeng.pushdownanim.PushDownAnim.setPushDownAnimTo(this.txtLocal, this.txtMusic);
        builder.setScale(0.8f);
        builder.setDurationPush(50L);
        builder.setDurationRelease(50L);
        // Both options use request code 100, so the result cannot be told apart by request code
        // alone.
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any other id does nothing.
                switch (view.getId()) {
                    case R.id.txt_local:
                        // Calling startActivityForResult on getActivity() routes the result to the
                        // activity's onActivityResult, not to this fragment's.
                        MusicFragment.this.getActivity().startActivityForResult(new Intent(MusicFragment.this.getActivity(), TrimMusicActivity.class), 100);
                        return;
                    case R.id.txt_music:
                        MusicFragment.this.getActivity().startActivityForResult(new Intent(MusicFragment.this.getActivity(), KLOPECABC.class), 100);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot set to false, because the fragment manager adds
        // the returned view to the container itself.
        rootView = inflater.inflate(R.layout.tttteeee, container, false);
        // Binding must come before setup, which passes the bound views to the builder.
        unbinder = ButterKnife.bind(this, rootView);
        setupClickListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind only once per bind.
        unbinder.unbind();
    }

}
