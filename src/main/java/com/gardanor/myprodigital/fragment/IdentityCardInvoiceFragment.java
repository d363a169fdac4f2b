/*
 * Shows the user's serial number and an invoice image that PicassoHelper loads from the user's
 * invoice URL. Tapping the image opens that URL in PhotoViewerActivity.
 */
package com.gardanor.myprodigital.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.activity.PhotoViewerActivity;
import com.gardanor.myprodigital.helper.PicassoHelper;
import com.gardanor.myprodigital.manager.UserManager;
import com.gardanor.myprodigital.model.User;

public class IdentityCardInvoiceFragment extends BaseFragment {
    public static final String TAG = IdentityCardInvoiceFragment.class.getSimpleName();

    private ViewHolder mViewHolder;

    public static IdentityCardInvoiceFragment newInstance() {
        IdentityCardInvoiceFragment f = new IdentityCardInvoiceFragment();

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.identity_card_invoice_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.serialNumber = (TextView) v.findViewById(R.id.serial_number);
        mViewHolder.invoice = (ImageView) v.findViewById(R.id.invoice);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both the text and the image come from the user held by UserManager when the view is set
        // up.
        User user = UserManager.getInstance().getUser();

        mViewHolder.serialNumber.setText(user.getSerialNumber());
        PicassoHelper.load(user.getInvoiceUrl(), mViewHolder.invoice);

        // The listener is attached right after the load call, so a tap opens the URL whether or
        // not the image is showing yet.
        mViewHolder.invoice.setOnClickListener(mOnInvoiceClick);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewHolder = null;
    }

    /*
    ** Listeners
    */
    private View.OnClickListener mOnInvoiceClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The URL is read again from UserManager at click time rather than taken from what was
            // loaded into the view.
            PhotoViewerActivity.startActivity(getActivity(), UserManager.getInstance().getUser().getInvoiceUrl());
        }
    };

    /**
     * Holds the two views bound in onCreateView. It is nulled in onDestroyView, so the click
     * listener only runs while the view exists.
     */
    private static class ViewHolder {
        TextView serialNumber;
        ImageView invoice;
    }
}
