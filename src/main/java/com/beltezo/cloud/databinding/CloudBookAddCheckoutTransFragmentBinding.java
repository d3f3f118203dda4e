/*
 * Binds a transaction entry layout to typed fields. inflate builds the view tree from
 * cloud_book_add_checkout_trans_fragment and hands the root to bind. bind looks up each required
 * descendant by id, wraps the three included sub-layouts in their own binding classes, and passes
 * everything to the constructor, with the root cast to FrameLayout. Every field is final and set
 * once, so an instance reflects only the tree it was built from. If any lookup fails, bind throws
 * instead of returning a partial binding.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.cloud.widget.CloudTransAmountInputCell;
import com.beltezo.trans.databinding.TemplateReindTimeLayoutV12Binding;
import com.beltezo.widget.AddTransItemV12;
import com.beltezo.widget.textview.TagTextView;

public final class CloudBookAddCheckoutTransFragmentBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot. bind fills it by casting the view it
     * receives to FrameLayout.
     */
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final AddTransItemV12 accountItemLy;

    /**
     * An Android ViewStub removes itself from its parent when inflated, so this field keeps
     * pointing at the stub and not at the view that replaces it.
     */
    @NonNull
    public final ViewStub accountTransferStub;

    @NonNull
    public final ConstraintLayout autoTemplateTransItem;

    @NonNull
    public final AddTransItemV12 categoryItemLy;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final ScrollView contentContainerScrollView;

    @NonNull
    public final AppCompatButton convertToTransferBtn;

    /**
     * Holds the binding of the included layout found under id flowTabLy, not a raw view, so that
     * layout's children are reached through this object.
     */
    @NonNull
    public final CloudTransItemBottomTabLayoutBinding flowTabLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final ImageView imageView5;

    @NonNull
    public final AddTransItemV12 lenderItemLy;

    @NonNull
    public final AddTransItemV12 memberItem;

    @NonNull
    public final EditText memoEt;

    @NonNull
    public final LinearLayout memoLy;

    @NonNull
    public final TextView memoTitleTv;

    @NonNull
    public final AddTransItemV12 merchantItem;

    /**
     * Follows the same ViewStub rule as accountTransferStub: after inflation this reference does
     * not follow the replacement view.
     */
    @NonNull
    public final ViewStub netErrorStub;

    @NonNull
    public final AddTransItemV12 projectItem;

    @NonNull
    public final ImageView robotIconIv;

    @NonNull
    public final LinearLayout robotRemindTimeLy;

    @NonNull
    public final TagTextView robotStatusTagTv;

    /**
     * One of two instances of the same included binding class. This one wraps the subtree with id
     * robotTimeLayout, the other wraps templateTimeLayout.
     */
    @NonNull
    public final TemplateReindTimeLayoutV12Binding robotTimeLayout;

    @NonNull
    public final AppCompatButton saveAndNewBtn;

    @NonNull
    public final LinearLayout saveBtn;

    @NonNull
    public final ImageView saveLoadingIv;

    @NonNull
    public final LinearLayout saveLy;

    @NonNull
    public final TextView saveTextTv;

    @NonNull
    public final ConstraintLayout templateItemLy;

    @NonNull
    public final EditText templateNameEt;

    @NonNull
    public final TextView templateNameTv;

    @NonNull
    public final LinearLayout templateRemindTimeLy;

    /**
     * A separate binding over the templateTimeLayout subtree, so calls through it reach different
     * views from robotTimeLayout even though both share a class.
     */
    @NonNull
    public final TemplateReindTimeLayoutV12Binding templateTimeLayout;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final CloudTransAmountInputCell transAmountCell;

    @NonNull
    public final AddTransItemV12 transTimeItem;

    /**
     * Typed as plain View, so only View methods are reachable without a cast.
     */
    @NonNull
    public final View viewRemindTimeItemLine;

    @NonNull
    public final ImageView voiceInputIv;

    /**
     * Stores each reference as given, with no null checks. bind is the path here that confirms
     * every view exists first. Many parameters share a type, such as seven AddTransItemV12 items
     * and several ImageViews, so swapping two arguments still compiles and silently misassigns
     * fields.
     */
    public CloudBookAddCheckoutTransFragmentBinding(@NonNull FrameLayout rootLayout,
            @NonNull AddTransItemV12 accountItemLy, @NonNull ViewStub accountTransferStub,
            @NonNull ConstraintLayout autoTemplateTransItem, @NonNull AddTransItemV12 categoryItemLy,
            @NonNull ComposeView composeView, @NonNull ScrollView contentContainerScrollView,
            @NonNull AppCompatButton convertToTransferBtn,
            @NonNull CloudTransItemBottomTabLayoutBinding flowTabLayout, @NonNull ImageView imageView,
            @NonNull ImageView imageView4, @NonNull ImageView imageView5,
            @NonNull AddTransItemV12 lenderItemLy, @NonNull AddTransItemV12 memberItem,
            @NonNull EditText memoEt, @NonNull LinearLayout memoLy, @NonNull TextView memoTitleTv,
            @NonNull AddTransItemV12 merchantItem, @NonNull ViewStub netErrorStub,
            @NonNull AddTransItemV12 projectItem, @NonNull ImageView robotIconIv,
            @NonNull LinearLayout robotRemindTimeLy, @NonNull TagTextView robotStatusTagTv,
            @NonNull TemplateReindTimeLayoutV12Binding robotTimeLayout, @NonNull AppCompatButton saveAndNewBtn,
            @NonNull LinearLayout saveBtn, @NonNull ImageView saveLoadingIv, @NonNull LinearLayout saveLy,
            @NonNull TextView saveTextTv, @NonNull ConstraintLayout templateItemLy,
            @NonNull EditText templateNameEt, @NonNull TextView templateNameTv,
            @NonNull LinearLayout templateRemindTimeLy,
            @NonNull TemplateReindTimeLayoutV12Binding templateTimeLayout, @NonNull TextView textView2,
            @NonNull CloudTransAmountInputCell transAmountCell, @NonNull AddTransItemV12 transTimeItem,
            @NonNull View viewRemindTimeItemLine, @NonNull ImageView voiceInputIv) {
        this.rootLayout = rootLayout;
        this.accountItemLy = accountItemLy;
        this.accountTransferStub = accountTransferStub;
        this.autoTemplateTransItem = autoTemplateTransItem;
        this.categoryItemLy = categoryItemLy;
        this.composeView = composeView;
        this.contentContainerScrollView = contentContainerScrollView;
        this.convertToTransferBtn = convertToTransferBtn;
        this.flowTabLayout = flowTabLayout;
        this.imageView = imageView;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.lenderItemLy = lenderItemLy;
        this.memberItem = memberItem;
        this.memoEt = memoEt;
        this.memoLy = memoLy;
        this.memoTitleTv = memoTitleTv;
        this.merchantItem = merchantItem;
        this.netErrorStub = netErrorStub;
        this.projectItem = projectItem;
        this.robotIconIv = robotIconIv;
        this.robotRemindTimeLy = robotRemindTimeLy;
        this.robotStatusTagTv = robotStatusTagTv;
        this.robotTimeLayout = robotTimeLayout;
        this.saveAndNewBtn = saveAndNewBtn;
        this.saveBtn = saveBtn;
        this.saveLoadingIv = saveLoadingIv;
        this.saveLy = saveLy;
        this.saveTextTv = saveTextTv;
        this.templateItemLy = templateItemLy;
        this.templateNameEt = templateNameEt;
        this.templateNameTv = templateNameTv;
        this.templateRemindTimeLy = templateRemindTimeLy;
        this.templateTimeLayout = templateTimeLayout;
        this.textView2 = textView2;
        this.transAmountCell = transAmountCell;
        this.transTimeItem = transTimeItem;
        this.viewRemindTimeItemLine = viewRemindTimeItemLine;
        this.voiceInputIv = voiceInputIv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same FrameLayout on every call, which is the view to attach or set as
        // content.
        return rootLayout;
    }

    @NonNull
    public static CloudBookAddCheckoutTransFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                                       @Nullable ViewGroup parent,
                                                                       boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so parent only supplies layout
        // parameters for the new root. The root is then added by hand below.
        View root = inflater.inflate(R.layout.cloud_book_add_checkout_trans_fragment, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, because addView is called
            // on it directly.
            parent.addView(root);
        }
        // bind runs after the root is attached, so if a lookup fails the exception is thrown while
        // the root is already a child of parent.
        return bind(root);
    }

    /**
     * Looks views up one at a time in field order and stops at the first null, so each call
     * reports only one missing id. For example, if both memoEt and saveBtn were absent, the
     * exception names memoEt because memoEt is checked earlier.
     */
    @NonNull
    public static CloudBookAddCheckoutTransFragmentBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id for the error below.
        int id;
        // The success path returns from inside this labeled block, so the code after the block
        // runs only when some break was taken.
        missingId: {
            // id is assigned before each lookup so that, after a break, it still holds the id of
            // the view that was just found missing.
            id = R.id.accountItemLy;
            // findChildViewById searches the descendants of rootView. Its generic result is cast
            // to the declared local type, so a view of a different class under this id throws
            // ClassCastException here rather than yielding null.
            AddTransItemV12 accountItemLy = ViewBindings.findChildViewById(rootView, id);
            if (accountItemLy == null) {
                break missingId;
            }

            // The stub must still be in the tree when bind runs, since an inflated ViewStub has
            // left its parent and this lookup would then return null.
            id = R.id.accountTransferStub;
            ViewStub accountTransferStub = ViewBindings.findChildViewById(rootView, id);
            if (accountTransferStub == null) {
                break missingId;
            }

            id = R.id.autoTemplateTransItem;
            ConstraintLayout autoTemplateTransItem = ViewBindings.findChildViewById(rootView, id);
            if (autoTemplateTransItem == null) {
                break missingId;
            }

            id = R.id.categoryItemLy;
            AddTransItemV12 categoryItemLy = ViewBindings.findChildViewById(rootView, id);
            if (categoryItemLy == null) {
                break missingId;
            }

            id = R.id.composeView;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = R.id.contentContainerScrollView;
            ScrollView contentContainerScrollView = ViewBindings.findChildViewById(rootView, id);
            if (contentContainerScrollView == null) {
                break missingId;
            }

            id = R.id.convertToTransferBtn;
            AppCompatButton convertToTransferBtn = ViewBindings.findChildViewById(rootView, id);
            if (convertToTransferBtn == null) {
                break missingId;
            }

            // The layout id is flowTabLy while the field is flowTabLayout. The included layout's
            // root view carries this id.
            id = R.id.flowTabLy;
            View flowTabLy = ViewBindings.findChildViewById(rootView, id);
            if (flowTabLy == null) {
                break missingId;
            }
            // The found view is handed to the included layout's own bind, and the resulting
            // binding, not the view, is what the constructor receives.
            CloudTransItemBottomTabLayoutBinding flowTabLayout = CloudTransItemBottomTabLayoutBinding.bind(flowTabLy);

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.imageView4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.imageView5;
            ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = R.id.lenderItemLy;
            AddTransItemV12 lenderItemLy = ViewBindings.findChildViewById(rootView, id);
            if (lenderItemLy == null) {
                break missingId;
            }

            id = R.id.memberItem;
            AddTransItemV12 memberItem = ViewBindings.findChildViewById(rootView, id);
            if (memberItem == null) {
                break missingId;
            }

            id = R.id.memoEt;
            EditText memoEt = ViewBindings.findChildViewById(rootView, id);
            if (memoEt == null) {
                break missingId;
            }

            id = R.id.memoLy;
            LinearLayout memoLy = ViewBindings.findChildViewById(rootView, id);
            if (memoLy == null) {
                break missingId;
            }

            id = R.id.memoTitleTv;
            TextView memoTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (memoTitleTv == null) {
                break missingId;
            }

            id = R.id.merchantItem;
            AddTransItemV12 merchantItem = ViewBindings.findChildViewById(rootView, id);
            if (merchantItem == null) {
                break missingId;
            }

            id = R.id.netErrorStub;
            ViewStub netErrorStub = ViewBindings.findChildViewById(rootView, id);
            if (netErrorStub == null) {
                break missingId;
            }

            id = R.id.projectItem;
            AddTransItemV12 projectItem = ViewBindings.findChildViewById(rootView, id);
            if (projectItem == null) {
                break missingId;
            }

            id = R.id.robotIconIv;
            ImageView robotIconIv = ViewBindings.findChildViewById(rootView, id);
            if (robotIconIv == null) {
                break missingId;
            }

            id = R.id.robotRemindTimeLy;
            LinearLayout robotRemindTimeLy = ViewBindings.findChildViewById(rootView, id);
            if (robotRemindTimeLy == null) {
                break missingId;
            }

            id = R.id.robotStatusTagTv;
            TagTextView robotStatusTagTv = ViewBindings.findChildViewById(rootView, id);
            if (robotStatusTagTv == null) {
                break missingId;
            }

            // The local View keeps the id's name, so the wrapping binding below takes a Binding
            // suffix to avoid a name clash.
            id = R.id.robotTimeLayout;
            View robotTimeLayout = ViewBindings.findChildViewById(rootView, id);
            if (robotTimeLayout == null) {
                break missingId;
            }
            // The wrapped binding is built only from the robotTimeLayout subtree, independent of
            // the templateTimeLayout one built later.
            TemplateReindTimeLayoutV12Binding robotTimeLayoutBinding = TemplateReindTimeLayoutV12Binding.bind(robotTimeLayout);

            id = R.id.saveAndNewBtn;
            AppCompatButton saveAndNewBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveAndNewBtn == null) {
                break missingId;
            }

            id = R.id.saveBtn;
            LinearLayout saveBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveBtn == null) {
                break missingId;
            }

            id = R.id.saveLoadingIv;
            ImageView saveLoadingIv = ViewBindings.findChildViewById(rootView, id);
            if (saveLoadingIv == null) {
                break missingId;
            }

            id = R.id.saveLy;
            LinearLayout saveLy = ViewBindings.findChildViewById(rootView, id);
            if (saveLy == null) {
                break missingId;
            }

            id = R.id.saveTextTv;
            TextView saveTextTv = ViewBindings.findChildViewById(rootView, id);
            if (saveTextTv == null) {
                break missingId;
            }

            id = R.id.templateItemLy;
            ConstraintLayout templateItemLy = ViewBindings.findChildViewById(rootView, id);
            if (templateItemLy == null) {
                break missingId;
            }

            // These ids are snake_case while the fields are camelCase. Renaming an id in the
            // layout means changing the R.id reference here too.
            id = R.id.template_name_et;
            EditText templateNameEt = ViewBindings.findChildViewById(rootView, id);
            if (templateNameEt == null) {
                break missingId;
            }

            id = R.id.template_name_tv;
            TextView templateNameTv = ViewBindings.findChildViewById(rootView, id);
            if (templateNameTv == null) {
                break missingId;
            }

            id = R.id.templateRemindTimeLy;
            LinearLayout templateRemindTimeLy = ViewBindings.findChildViewById(rootView, id);
            if (templateRemindTimeLy == null) {
                break missingId;
            }

            id = R.id.templateTimeLayout;
            View templateTimeLayout = ViewBindings.findChildViewById(rootView, id);
            if (templateTimeLayout == null) {
                break missingId;
            }
            // Same include pattern as robotTimeLayout, applied to a different subtree, so the two
            // bindings never share views.
            TemplateReindTimeLayoutV12Binding templateTimeLayoutBinding = TemplateReindTimeLayoutV12Binding.bind(templateTimeLayout);

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.transAmountCell;
            CloudTransAmountInputCell transAmountCell = ViewBindings.findChildViewById(rootView, id);
            if (transAmountCell == null) {
                break missingId;
            }

            id = R.id.transTimeItem;
            AddTransItemV12 transTimeItem = ViewBindings.findChildViewById(rootView, id);
            if (transTimeItem == null) {
                break missingId;
            }

            id = R.id.view_remind_time_item_line;
            // Looked up as plain View, so no type cast can fail here; only absence of the id
            // triggers the error.
            View viewRemindTimeItemLine = ViewBindings.findChildViewById(rootView, id);
            if (viewRemindTimeItemLine == null) {
                break missingId;
            }

            id = R.id.voiceInputIv;
            ImageView voiceInputIv = ViewBindings.findChildViewById(rootView, id);
            if (voiceInputIv == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. rootView is cast to FrameLayout here,
            // after all the checks, so a root of another type throws ClassCastException only once
            // every child has been found.
            return new CloudBookAddCheckoutTransFragmentBinding((FrameLayout) rootView, accountItemLy,
                    accountTransferStub, autoTemplateTransItem, categoryItemLy, composeView,
                    contentContainerScrollView, convertToTransferBtn, flowTabLayout, imageView,
                    imageView4, imageView5, lenderItemLy, memberItem, memoEt, memoLy, memoTitleTv,
                    merchantItem, netErrorStub, projectItem, robotIconIv, robotRemindTimeLy,
                    robotStatusTagTv, robotTimeLayoutBinding, saveAndNewBtn, saveBtn, saveLoadingIv,
                    saveLy, saveTextTv, templateItemLy, templateNameEt, templateNameTv,
                    templateRemindTimeLy, templateTimeLayoutBinding, textView2, transAmountCell,
                    transTimeItem, viewRemindTimeItemLine, voiceInputIv);
        }
        // getResourceName returns the full package:type/entry form, so the message reads like
        // Missing required view with ID: <package>:id/memoEt.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null, keeps the method's @NonNull return contract
        // for every caller.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
