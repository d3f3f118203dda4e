/*
 * Shows a bottom-anchored, full-width popup listing two or three text choices plus a cancel row,
 * and reports the index of the tapped choice to an optional listener. The title and choices are
 * given at construction and applied in onCreate, which inflates the layout, fills the rows, sizes
 * the window and wires every row to the single onClick handler. A tap on a choice row dismisses
 * the dialog first and then calls OnChoiceSelectedListener with 0, 1 or 2. Cancel or a touch
 * outside only dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.trans.R;

/**
 * A popup dialog used to choose among the options for an account group
 *
 */
public class AccountGroupSelectDialog extends Dialog implements View.OnClickListener{
    public Context context;
    public String title;
    /**
     * Read in onCreate, so it must be non-null before the dialog is first shown; only lengths 2
     * and 3 fill any rows.
     */
    public String[] choices;
    public TextView titleView;
    public TextView cancelView;
    public TextView firstView;
    public TextView secondView;
    public TextView thirdView;
    public LinearLayout choiceContainer;
    public OnChoiceSelectedListener listener;

    public AccountGroupSelectDialog(Context context) {
        super(context, com.zenlanix.lib.base.R.style.BaseTheme_Dialog_Alert);
        this.context = context;
    }

    public AccountGroupSelectDialog(Context context, String title, String[] choices){
        this(context);
        this.title = title;
        this.choices = choices;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Inflated with no parent, so the root's own layout params are dropped; the window
    	// attributes set below supply the full width instead.
    	choiceContainer = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.account_group_select_dialog_layout, null);
    	titleView = (TextView)choiceContainer.findViewById(R.id.dialog_title_tv);
    	firstView = (TextView)choiceContainer.findViewById(R.id.first_choice_tv);
    	secondView = (TextView)choiceContainer.findViewById(R.id.second_choice_tv);
    	thirdView = (TextView)choiceContainer.findViewById(R.id.third_choice_tv);
    	cancelView = (TextView)choiceContainer.findViewById(R.id.cancel_choice_tv);

    	if(!TextUtils.isEmpty(title)){
    		titleView.setVisibility(View.VISIBLE);
    		titleView.setText(title);
    	} else{
    		titleView.setVisibility(View.GONE);
    	}
    	//set each choice
    	if(choices.length == 2){
    		// Two choices hide the third row's parent container. Any length other than 2 or 3 sets
    		// no texts and leaves the third row as the layout declares it.
    		firstView.setText(choices[0]);
    		secondView.setText(choices[1]);
    		((View)thirdView.getParent()).setVisibility(View.GONE);
    	} else if(choices.length == 3){
    		// Three choices fill every row and explicitly show the third row's container.
    		firstView.setText(choices[0]);
    		secondView.setText(choices[1]);
    		thirdView.setText(choices[2]);
    		((View)thirdView.getParent()).setVisibility(View.VISIBLE);
    	}
    	setContentView(choiceContainer);
    	setCancelable(true);
    	setCanceledOnTouchOutside(true);
    	Window w = getWindow();
        // Pins the window to the screen bottom; with MATCH_PARENT width and zero decor padding
        // below, the panel spans edge to edge.
        w.setGravity(Gravity.BOTTOM|Gravity.FILL_HORIZONTAL);
        w.setWindowAnimations(com.zenlanix.lib.base.R.style.PopupAnimation);
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = w.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(layoutParams);

        //event handling
        firstView.setOnClickListener(this);
        secondView.setOnClickListener(this);
        thirdView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
		// Rows are told apart by view id; listeners go to four views only, so any other id is the
		// cancel row and just dismisses.
		int viewId = v.getId();
		if (viewId == R.id.first_choice_tv) {
			onChoiceClicked(0);
		} else if (viewId == R.id.second_choice_tv) {
			onChoiceClicked(1);
		} else if (viewId == R.id.third_choice_tv) {
			onChoiceClicked(2);
		} else {
			dismiss();
		}
     
    }
    
    /**
     * Dismisses before notifying the listener; with no listener set, the tap only closes the
     * dialog.
     */
    public final void onChoiceClicked(int which){
    	this.dismiss();
    	if(null != listener){
    		listener.onChoiceSelected(which);
    	}
    }
    
	/**
	 * The listener is read only when a choice is tapped, so it may be set before or after the
	 * dialog is shown.
	 */
	public void setListener(OnChoiceSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnChoiceSelectedListener{
    	public void onChoiceSelected(int which);
    }
	
}
