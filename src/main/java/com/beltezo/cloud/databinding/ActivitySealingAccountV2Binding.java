/*
 * Gives typed access to the views of the activity_sealing_account_v2 layout. The two inflate
 * methods turn the layout resource into a view tree and pass its root to bind. bind looks up each
 * required child by id, stops at the first one that is absent, and otherwise hands all found views
 * to the constructor. The resulting object only stores references, so callers read the public
 * fields and use getRoot as the view to display. getRoot returns the same LinearLayout that bind
 * received.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.OperationSpaceView;
import com.ixterio.ui.btn.SuiMainButton;

public final class ActivitySealingAccountV2Binding implements ViewBinding {
    /**
     * Root of the layout. bind fills it by casting the view it was given, so the layout's root
     * element must be a LinearLayout; otherwise bind fails with a ClassCastException before
     * construction.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final LinearLayout accountItem;
    @NonNull
    public final LinearLayout accountItemClose;
    @NonNull
    public final TextView accountItemTv;
    @NonNull
    public final LinearLayout bottomSpace;
    @NonNull
    public final ScrollView bottomSpaceNV;
    /**
     * A ComposeView that hosts Compose content inside this view-based layout; bind checks for it
     * like any other child.
     */
    @NonNull
    public final ComposeView composeView;
    /**
     * Not a view but the binding of a nested layout. bind locates the view with id flowTabLy and
     * wraps it with CloudTransItemBottomTabLayoutBinding.bind, so callers go through that binding
     * rather than a raw View.
     */
    @NonNull
    public final CloudTransItemBottomTabLayoutBinding flowTabLy;
    @NonNull
    public final ImageView ivAddTransItemRightIcon;
    @NonNull
    public final LinearLayout memberItem;
    @NonNull
    public final LinearLayout memberItemClose;
    @NonNull
    public final TextView memberItemTv;
    @NonNull
    public final LinearLayout merchantItem;
    @NonNull
    public final LinearLayout merchantItemClose;
    @NonNull
    public final TextView merchantItemTv;
    @NonNull
    public final OperationSpaceView operationSpaceView;
    @NonNull
    public final LinearLayout projectItem;
    @NonNull
    public final LinearLayout projectItemClose;
    @NonNull
    public final TextView projectItemTv;
    @NonNull
    public final SuiMainButton sealingAccountBtn;
    @NonNull
    public final LinearLayout sealingTitleRl;
    @NonNull
    public final LinearLayout sortLl;
    @NonNull
    public final LinearLayout timeItem;
    /**
     * timeItemTv1 and timeItemTv2 are separate required TextViews. bind checks them in that order,
     * so if both are missing the error names timeItemTv1.
     */
    @NonNull
    public final TextView timeItemTv1;
    @NonNull
    public final TextView timeItemTv2;
    @NonNull
    public final EditText titleEt;
    /**
     * Kept as a plain View because bind does no cast for it, so a view of any type with this id is
     * accepted.
     */
    @NonNull
    public final View viewAddTransItemLine;

    /**
     * Inflates with no parent and no attachment, so layout parameters declared on the root element
     * have no parent to be built from and are dropped. Use the three-argument form when the root
     * will be added to a known container.
     */
    @NonNull
    public static ActivitySealingAccountV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySealingAccountV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attaching. With true, LayoutInflater
        // would return the parent instead of the new root, and bind would then search the wrong
        // view. The parent, when given, still supplies the layout parameters for the root.
        View root = inflater.inflate(R.layout.activity_sealing_account_v2, parent, false);
        // Attaching is done by hand after inflation. attachToParent true with a null parent throws
        // a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is bound whether or not it was attached, so a missing child fails here in both
        // cases, after any addView has already run.
        return bind(root);
    }

    /**
     * Checks required children one at a time in a fixed order, each check nested inside the
     * previous success, and reuses the local id to remember which lookup is current. The binding
     * is built only when every lookup returns non-null, so no partial binding is ever returned.
     */
    @NonNull
    public static ActivitySealingAccountV2Binding bind(@NonNull View rootView) {
        int id = R.id.accountItem;
        // Lookups go through ViewBindings.findChildViewById on rootView. A null result ends the
        // chain and leaves id set to the id that was not found. The casts assume the layout
        // declares each id on a view of the stated type.
        LinearLayout accountItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (accountItem != null) {
            id = R.id.accountItemClose;
            LinearLayout accountItemClose = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (accountItemClose != null) {
                id = R.id.accountItemTv;
                TextView accountItemTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (accountItemTv != null) {
                    id = R.id.bottomSpace;
                    LinearLayout bottomSpace = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (bottomSpace != null) {
                        id = R.id.bottomSpaceNV;
                        ScrollView bottomSpaceNV = (ScrollView) ViewBindings.findChildViewById(rootView, id);
                        if (bottomSpaceNV != null) {
                            id = R.id.composeView;
                            ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
                            if (composeView != null) {
                                id = R.id.flowTabLy;
                                // Found as a plain View first and then converted right away, so
                                // the nested layout is bound before the ids that follow are looked
                                // up.
                                View flowTabLy = ViewBindings.findChildViewById(rootView, id);
                                if (flowTabLy != null) {
                                    // Any exception from CloudTransItemBottomTabLayoutBinding.bind
                                    // leaves this method as it is, bypassing the missing-view
                                    // message below.
                                    CloudTransItemBottomTabLayoutBinding flowTabLyBinding = CloudTransItemBottomTabLayoutBinding.bind(flowTabLy);
                                    // Ids do not share one naming style. Each constant must match
                                    // the id written in the layout, not the name of the field it
                                    // fills.
                                    id = R.id.iv_add_trans_item_right_icon;
                                    ImageView ivAddTransItemRightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (ivAddTransItemRightIcon != null) {
                                        id = R.id.memberItem;
                                        LinearLayout memberItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (memberItem != null) {
                                            id = R.id.memberItemClose;
                                            LinearLayout memberItemClose = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (memberItemClose != null) {
                                                id = R.id.memberItemTv;
                                                TextView memberItemTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (memberItemTv != null) {
                                                    id = R.id.merchantItem;
                                                    LinearLayout merchantItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (merchantItem != null) {
                                                        id = R.id.merchantItemClose;
                                                        LinearLayout merchantItemClose = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (merchantItemClose != null) {
                                                            id = R.id.merchantItemTv;
                                                            TextView merchantItemTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (merchantItemTv != null) {
                                                                id = R.id.operationSpaceView;
                                                                OperationSpaceView operationSpaceView = (OperationSpaceView) ViewBindings.findChildViewById(rootView, id);
                                                                if (operationSpaceView != null) {
                                                                    id = R.id.projectItem;
                                                                    LinearLayout projectItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (projectItem != null) {
                                                                        id = R.id.projectItemClose;
                                                                        LinearLayout projectItemClose = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (projectItemClose != null) {
                                                                            id = R.id.projectItemTv;
                                                                            TextView projectItemTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (projectItemTv != null) {
                                                                                id = R.id.sealingAccountBtn;
                                                                                SuiMainButton sealingAccountBtn = (SuiMainButton) ViewBindings.findChildViewById(rootView, id);
                                                                                if (sealingAccountBtn != null) {
                                                                                    id = R.id.sealing_title_rl;
                                                                                    LinearLayout sealingTitleRl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (sealingTitleRl != null) {
                                                                                        id = R.id.sortLl;
                                                                                        LinearLayout sortLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (sortLl != null) {
                                                                                            id = R.id.timeItem;
                                                                                            LinearLayout timeItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (timeItem != null) {
                                                                                                id = R.id.timeItemTv1;
                                                                                                TextView timeItemTv1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (timeItemTv1 != null) {
                                                                                                    id = R.id.timeItemTv2;
                                                                                                    TextView timeItemTv2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (timeItemTv2 != null) {
                                                                                                        id = R.id.titleEt;
                                                                                                        EditText titleEt = (EditText) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (titleEt != null) {
                                                                                                            id = R.id.view_add_trans_item_line;
                                                                                                            View viewAddTransItemLine = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (viewAddTransItemLine != null) {
                                                                                                                // Reached only when every check passed. The argument
                                                                                                                // order must match the constructor's parameter
                                                                                                                // order, since several parameters share a type and a
                                                                                                                // swap would still compile.
                                                                                                                return new ActivitySealingAccountV2Binding((LinearLayout) rootView, accountItem, accountItemClose, accountItemTv, bottomSpace, bottomSpaceNV, composeView, flowTabLyBinding, ivAddTransItemRightIcon, memberItem, memberItemClose, memberItemTv, merchantItem, merchantItemClose, merchantItemTv, operationSpaceView, projectItem, projectItemClose, projectItemTv, sealingAccountBtn, sealingTitleRl, sortLl, timeItem, timeItemTv1, timeItemTv2, titleEt, viewAddTransItemLine);
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check. For example, if accountItem through
        // ivAddTransItemRightIcon are found but memberItem is absent, id still holds
        // R.id.memberItem and every enclosing if falls through. The message then names that id's
        // resource name, in the package:type/entry form that getResourceName returns.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws NullPointerException rather than returning null, so callers never receive a
        // binding with absent views. The message carries only the first missing id, even if later
        // ones are also absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Stores each reference as given, with no checks. bind is the path that guarantees non-null
     * values, so callers who use this constructor directly take over that duty.
     */
    public ActivitySealingAccountV2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout accountItem, @NonNull LinearLayout accountItemClose, @NonNull TextView accountItemTv, @NonNull LinearLayout bottomSpace, @NonNull ScrollView bottomSpaceNV, @NonNull ComposeView composeView, @NonNull CloudTransItemBottomTabLayoutBinding flowTabLy, @NonNull ImageView ivAddTransItemRightIcon, @NonNull LinearLayout memberItem, @NonNull LinearLayout memberItemClose, @NonNull TextView memberItemTv, @NonNull LinearLayout merchantItem, @NonNull LinearLayout merchantItemClose, @NonNull TextView merchantItemTv, @NonNull OperationSpaceView operationSpaceView, @NonNull LinearLayout projectItem, @NonNull LinearLayout projectItemClose, @NonNull TextView projectItemTv, @NonNull SuiMainButton sealingAccountBtn, @NonNull LinearLayout sealingTitleRl, @NonNull LinearLayout sortLl, @NonNull LinearLayout timeItem, @NonNull TextView timeItemTv1, @NonNull TextView timeItemTv2, @NonNull EditText titleEt, @NonNull View viewAddTransItemLine) {
        this.rootView = rootView;
        this.accountItem = accountItem;
        this.accountItemClose = accountItemClose;
        this.accountItemTv = accountItemTv;
        this.bottomSpace = bottomSpace;
        this.bottomSpaceNV = bottomSpaceNV;
        this.composeView = composeView;
        this.flowTabLy = flowTabLy;
        this.ivAddTransItemRightIcon = ivAddTransItemRightIcon;
        this.memberItem = memberItem;
        this.memberItemClose = memberItemClose;
        this.memberItemTv = memberItemTv;
        this.merchantItem = merchantItem;
        this.merchantItemClose = merchantItemClose;
        this.merchantItemTv = merchantItemTv;
        this.operationSpaceView = operationSpaceView;
        this.projectItem = projectItem;
        this.projectItemClose = projectItemClose;
        this.projectItemTv = projectItemTv;
        this.sealingAccountBtn = sealingAccountBtn;
        this.sealingTitleRl = sealingTitleRl;
        this.sortLl = sortLl;
        this.timeItem = timeItem;
        this.timeItemTv1 = timeItemTv1;
        this.timeItemTv2 = timeItemTv2;
        this.titleEt = titleEt;
        this.viewAddTransItemLine = viewAddTransItemLine;
    }

    /**
     * Returns the narrower LinearLayout type, which the ViewBinding interface allows through a
     * covariant return; it is the same view bind received.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
