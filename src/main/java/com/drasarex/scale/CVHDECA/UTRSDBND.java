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
import com.drasarex.scale.KLOPLKUIREOP;
import com.viddy.photovideomaker.R;

public class UTRSDBND extends Fragment {

    @BindView(R.id.txt_local)
    TextView txtLocal;

    @BindView(R.id.txt_music)
    TextView txtMusic;
    private Unbinder unbinder;
    View rootView;

    private void setupClickListeners() {
        d.g.a.c_2 builder = d.g.a.b_2.u(this.txtLocal, this.txtMusic);
        builder.f(0.8f);
        builder.c(50L);
        builder.d(50L);
        // Both options use request code 100, so the result cannot be told apart by request code
        // alone.
        builder.e(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any other id does nothing.
                switch (view.getId()) {
                    case R.id.txt_local:
                        UTRSDBND.this.g().startActivityForResult(new Intent(UTRSDBND.this.g(), KLOPLKUIREOP.class), 100);
                        return;
                    case R.id.txt_music:
                        UTRSDBND.this.g().startActivityForResult(new Intent(UTRSDBND.this.g(), KLOPECABC.class), 100);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tttteeee, container, false);
        // Binding must come before setup, which passes the bound views to the builder.
        unbinder = ButterKnife.bind(this, rootView);
        setupClickListeners();
        return rootView;
    }

    @Override
    public void j0() {
        super.j0();
        // Unbind only once per bind.
        unbinder.unbind();
    }

}
