/*
 * Shows the terms of use from a bundled HTML resource in a WebView, in one of two modes passed
 * through the fragment arguments. READ_ONLY hides the accept and refuse buttons. READ_WRITE wires
 * them: refusing finishes the host activity, and accepting records acceptance in
 * PreferencesHelper, starts ConnectionActivity and then finishes the host.
 */
package com.gardanor.myprodigital.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.activity.ConnectionActivity;
import com.gardanor.myprodigital.helper.PreferencesHelper;

public class TermsOfUseFragment extends BaseFragment {
    public static final String TAG = TermsOfUseFragment.class.getSimpleName();

    public enum Mode {
        READ_WRITE,
        READ_ONLY
    }
    private static final String ARG_MODE = "ARG_MODE";

    private ViewHolder mViewHolder;

    private Mode mMode;

    /**
     * The mode travels in the arguments Bundle, which the framework keeps when it re-creates the
     * fragment, so onCreate can read it back.
     */
    public static TermsOfUseFragment newInstance(Mode mode) {
        TermsOfUseFragment f = new TermsOfUseFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_MODE, mode);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the mode stored by newInstance; a null mode is not READ_ONLY, so it falls into the
        // button-wiring branch in onActivityCreated.
        mMode = (Mode) getArguments().getSerializable(ARG_MODE);
    }

    @SuppressWarnings({"NullableProblems", "ConstantConditions"})
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.terms_of_use_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.webView = (WebView) v.findViewById(R.id.web_view);
        mViewHolder.refuseButton = v.findViewById(R.id.refuse);
        mViewHolder.acceptButton = v.findViewById(R.id.accept);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The android_res URL loads cgu.html from res/raw through the WebView rather than over the
        // network.
        mViewHolder.webView.loadUrl("file:///android_res/raw/cgu.html");

        if (mMode == Mode.READ_ONLY) {
            mViewHolder.refuseButton.setVisibility(View.GONE);
            mViewHolder.acceptButton.setVisibility(View.GONE);
        } else {
            mViewHolder.refuseButton.setOnClickListener(mOnRefuseButtonClick);
            mViewHolder.acceptButton.setOnClickListener(mOnAcceptButtonClick);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewHolder = null;
    }

    /*
    ** Listeners
    */
    private View.OnClickListener mOnRefuseButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             getActivity().finish();
        }
    };

    private View.OnClickListener mOnAcceptButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acceptance is saved before navigating, so it stays recorded even though this
            // activity is finished right after.
            PreferencesHelper.setTermsOfUseAccepted();
            ConnectionActivity.startActivity(getActivity());
            getActivity().finish();
        }
    };

    /**
     * Nulled in onDestroyView; the button listeners only run while the view exists.
     */
    private static class ViewHolder {
        WebView webView;
        View refuseButton;
        View acceptButton;
    }
}
