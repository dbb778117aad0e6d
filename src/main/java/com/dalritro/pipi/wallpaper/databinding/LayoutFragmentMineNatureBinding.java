/*
 * Binds the mine-screen layout by finding twenty views under a ConstraintLayout root and holding
 * each in a public final field. Both inflate overloads end in bind, which looks up every id in a
 * fixed order and passes the views to the private constructor. If any id is not found, no binding
 * is built and a NullPointerException naming that resource is thrown. Once built, a binding holds
 * only non-null views and never changes.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.thorough.ttbz.R;
import com.dalritro.pipi.wallpaper.base.custom.CaseNumberTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import unnamed.StringDecoder;

public final class LayoutFragmentMineNatureBinding implements ViewBinding {
    /**
     * The root view as given to bind and cast there; getRoot hands it back so callers can attach
     * or display the whole layout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clCollect;

    @NonNull
    public final ConstraintLayout clDownload;

    @NonNull
    public final ConstraintLayout clMineQQ;

    @NonNull
    public final ConstraintLayout clMineVip;

    @NonNull
    public final ConstraintLayout clSet;

    @NonNull
    public final FrameLayout flHomeHeader;

    /**
     * A ConstraintLayout Group: setting its visibility applies to each view it references in the
     * layout, so a maintainer toggles those views through it rather than one by one.
     */
    @NonNull
    public final Group gpMineLogin;

    @NonNull
    public final ImageView img101;

    @NonNull
    public final ImageView img102;

    @NonNull
    public final ImageView img41;

    @NonNull
    public final ImageView img51;

    @NonNull
    public final ImageView img61;

    @NonNull
    public final ImageView img62;

    /**
     * Typed as the circular image view from the hdodenhof library, so the layout must declare that
     * class for this id or the cast in bind fails.
     */
    @NonNull
    public final CircleImageView imgMineHead;

    @NonNull
    public final ImageView imgVip;

    /**
     * A project custom view; the cast in bind requires the layout to declare exactly this class,
     * or a subclass of it, for tvCase.
     */
    @NonNull
    public final CaseNumberTextView tvCase;

    @NonNull
    public final TextView tvMineName;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvVipGuide;

    @NonNull
    public final TextView tvVipInfo;

    /**
     * Private so that only bind builds instances, which guarantees that every argument has already
     * been checked as non-null.
     */
    private LayoutFragmentMineNatureBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clCollect, @NonNull ConstraintLayout clDownload, @NonNull ConstraintLayout clMineQQ, @NonNull ConstraintLayout clMineVip, @NonNull ConstraintLayout clSet, @NonNull FrameLayout flHomeHeader, @NonNull Group gpMineLogin, @NonNull ImageView img101, @NonNull ImageView img102, @NonNull ImageView img41, @NonNull ImageView img51, @NonNull ImageView img61, @NonNull ImageView img62, @NonNull CircleImageView imgMineHead, @NonNull ImageView imgVip, @NonNull CaseNumberTextView tvCase, @NonNull TextView tvMineName, @NonNull TextView tvTitle, @NonNull TextView tvVipGuide,
            @NonNull TextView tvVipInfo) {
        this.rootView = rootView;
        this.clCollect = clCollect;
        this.clDownload = clDownload;
        this.clMineQQ = clMineQQ;
        this.clMineVip = clMineVip;
        this.clSet = clSet;
        this.flHomeHeader = flHomeHeader;
        this.gpMineLogin = gpMineLogin;
        this.img101 = img101;
        this.img102 = img102;
        this.img41 = img41;
        this.img51 = img51;
        this.img61 = img61;
        this.img62 = img62;
        this.imgMineHead = imgMineHead;
        this.imgVip = imgVip;
        this.tvCase = tvCase;
        this.tvMineName = tvMineName;
        this.tvTitle = tvTitle;
        this.tvVipGuide = tvVipGuide;
        this.tvVipInfo = tvVipInfo;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, which holds because bind casts the
     * root to that type.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no LayoutParams from a container; the caller must
     * add it somewhere to show it.
     */
    @NonNull
    public static LayoutFragmentMineNatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is handed to the inflater with attach set to false, so the root gets LayoutParams
     * built from the parent; attaching, if asked, is done by hand below. When attachToParent is
     * true, parent must not be null, or addView throws.
     */
    @NonNull
    public static LayoutFragmentMineNatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_fragment_mine_nature, parent, false);
        if (attachToParent) {
            // Attaching only after inflation means bind receives the layout root itself and not
            // the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the views up one at a time in field order; the first lookup that returns null ends the
     * search, so only that single missing id is reported.
     */
    @NonNull
    public static LayoutFragmentMineNatureBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was not found.
        int id;
        // Breaking out of this labeled block skips the constructor and falls through to the error
        // path below.
        missingId: {
            id = R.id.clCollect;
            ConstraintLayout clCollect = (ConstraintLayout) rootView.findViewById(id);
            if (clCollect == null) {
                break missingId;
            }

            id = R.id.clDownload;
            ConstraintLayout clDownload = (ConstraintLayout) rootView.findViewById(id);
            if (clDownload == null) {
                break missingId;
            }

            id = R.id.clMineQQ;
            ConstraintLayout clMineQQ = (ConstraintLayout) rootView.findViewById(id);
            if (clMineQQ == null) {
                break missingId;
            }

            id = R.id.clMineVip;
            ConstraintLayout clMineVip = (ConstraintLayout) rootView.findViewById(id);
            if (clMineVip == null) {
                break missingId;
            }

            id = R.id.clSet;
            ConstraintLayout clSet = (ConstraintLayout) rootView.findViewById(id);
            if (clSet == null) {
                break missingId;
            }

            // This id, like the img ids below, is read from com.dalritro.pipi.wallpaper.R rather
            // than from the imported R class.
            id = com.dalritro.pipi.wallpaper.R.id.flHomeHeader;
            FrameLayout flHomeHeader = (FrameLayout) rootView.findViewById(id);
            if (flHomeHeader == null) {
                break missingId;
            }

            id = R.id.gpMineLogin;
            // Group extends View, so findViewById can return it like any other child.
            Group gpMineLogin = (Group) rootView.findViewById(id);
            if (gpMineLogin == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.img101;
            ImageView img101 = (ImageView) rootView.findViewById(id);
            if (img101 == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.img102;
            ImageView img102 = (ImageView) rootView.findViewById(id);
            if (img102 == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.img41;
            ImageView img41 = (ImageView) rootView.findViewById(id);
            if (img41 == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.img51;
            ImageView img51 = (ImageView) rootView.findViewById(id);
            if (img51 == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.img61;
            ImageView img61 = (ImageView) rootView.findViewById(id);
            if (img61 == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.img62;
            ImageView img62 = (ImageView) rootView.findViewById(id);
            if (img62 == null) {
                break missingId;
            }

            id = R.id.imgMineHead;
            CircleImageView imgMineHead = (CircleImageView) rootView.findViewById(id);
            if (imgMineHead == null) {
                break missingId;
            }

            id = R.id.imgVip;
            ImageView imgVip = (ImageView) rootView.findViewById(id);
            if (imgVip == null) {
                break missingId;
            }

            id = R.id.tvCase;
            CaseNumberTextView tvCase = (CaseNumberTextView) rootView.findViewById(id);
            if (tvCase == null) {
                break missingId;
            }

            id = R.id.tvMineName;
            TextView tvMineName = (TextView) rootView.findViewById(id);
            if (tvMineName == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = (TextView) rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvVipGuide;
            TextView tvVipGuide = (TextView) rootView.findViewById(id);
            if (tvVipGuide == null) {
                break missingId;
            }

            id = R.id.tvVipInfo;
            TextView tvVipInfo = (TextView) rootView.findViewById(id);
            if (tvVipInfo == null) {
                break missingId;
            }

            // The root is cast here; a layout whose top element is not a ConstraintLayout fails
            // with ClassCastException even when all ids are present.
            return new LayoutFragmentMineNatureBinding((ConstraintLayout) rootView, clCollect,
                    clDownload, clMineQQ, clMineVip, clSet, flHomeHeader, gpMineLogin, img101,
                    img102, img41, img51, img61, img62, imgMineHead, imgVip, tvCase, tvMineName,
                    tvTitle, tvVipGuide, tvVipInfo);
        }
        // getResourceName gives the full "package:type/entry" form; for example, if tvTitle is
        // missing, id is R.id.tvTitle and the name ends in ":id/tvTitle".
        String missingId = rootView.getResources().getResourceName(id);
        // The resource name is appended to the decoded prefix to form the exception message.
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
