/*
 * Backs an expandable list of investment holdings: each group row shows a category name and an
 * income label, and each child row shows one holding with its gain. The groups and childGroups
 * lists run in parallel, so childGroups.get(i) must hold the children of groups.get(i). Two flags
 * change how rows are drawn. editMode shows or hides a delete icon on child rows. labelMode is
 * flipped by onClick and swaps the income label text on group rows. Each data or mode change calls
 * notifyDataSetChanged so the visible rows are redrawn.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltezo.biz.investment.model.InvestmentChildWrapper;
import com.beltezo.model.invest.InvestmentGroupWrapper;
import com.beltezo.trans.R;

import java.util.ArrayList;

/**
 * 投资持仓分组列表的Adapter，支持编辑模式和收益标签切换
 */
public class InvestmentExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener{
    
    public LayoutInflater inflater;
    public Resources resources;
    public ArrayList<InvestmentGroupWrapper> groups;
    public ArrayList<ArrayList<InvestmentChildWrapper>> childGroups;
    /**
     * Starts off. Only enableEditMode and disableEditMode change it, and getChildView reads it on
     * every bind to show or hide the delete icon.
     */
    public int editMode = EDIT_MODE_OFF;
    /**
     * Starts off and is toggled by onClick. getGroupView uses it to choose between the two label
     * strings for each group type.
     */
    public int labelMode = LABEL_MODE_OFF;
    
    /**
     * Both mode flags use 1 for on and 0 for off. If the public editMode holds any other value,
     * getChildView leaves the delete icon as the recycled view had it.
     */
    private static final int EDIT_MODE_ON = 1;
    private static final int EDIT_MODE_OFF = 0;
    private static final int LABEL_MODE_ON = 1;
    private static final int LABEL_MODE_OFF = 0;
    
    /**
     * Both lists start empty, so the adapter reports zero groups until setData is called.
     */
    public InvestmentExpandableAdapter(Context context){
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        groups = new ArrayList<InvestmentGroupWrapper>();
        childGroups = new ArrayList<ArrayList<InvestmentChildWrapper>>();
    }
    
    @Override
    public InvestmentChildWrapper getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException if either index falls outside the lists last passed to
        // setData.
        return childGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, 
            boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
            
        // Child views are inflated and looked up only when no recycled view is offered. A recycled
        // view reuses the holder stored in its tag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.investment_holding_list_item,parent, false);
            holder = new ChildViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.accountNameTv = (TextView) convertView.findViewById(R.id.account_name_tv);
            holder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
            holder.sharesTv = (TextView) convertView.findViewById(R.id.shares_tv);
            holder.realGainTv = (TextView) convertView.findViewById(R.id.real_gain_tv);
            holder.deleteIv = (ImageView)convertView.findViewById(R.id.operation_delete_iv);
            holder.divider = convertView.findViewById(R.id.item_div);
            convertView.setTag(holder);
        }else{
            holder = (ChildViewHolder)convertView.getTag();
        }
        // Every field is set again on each bind, because the view may be recycled from another
        // holding.
        InvestmentChildWrapper itemData = getChild(groupPosition, childPosition);
        if (itemData != null) {
            holder.nameTv.setText(itemData.getName());
            holder.typeTv.setText(itemData.getType());
            holder.sharesTv.setText(itemData.getShares());
            String accountName = itemData.getAccountName();
            // The account name shows only when the invest feature is enabled and the name is not
            // empty. Otherwise it is hidden, so a recycled row does not keep an old account name.
            if (InvestConfigHelper.isInvestFunctionEnabled() && !TextUtils.isEmpty(accountName)) {
                holder.accountNameTv.setVisibility(View.VISIBLE);
                holder.accountNameTv.setText(accountName);
            } else {
                holder.accountNameTv.setVisibility(View.GONE);
            }
            
            double realGain = itemData.getIncrease();
            // Two decimals in the default locale, e.g. 3.14159 becomes "3.14" and -0.5 becomes
            // "-0.50".
            holder.realGainTv.setText(String.format("%.2f",realGain));
            // A positive gain gets the income background, a negative gain the payout background,
            // and exactly zero the transfer background.
            if (realGain > 0) {
                holder.realGainTv.setBackgroundResource(R.drawable.investment_money_income_bg);
            } else if (realGain < 0) {
                holder.realGainTv.setBackgroundResource(R.drawable.investment_money_payout_bg); 
            } else {
                holder.realGainTv.setBackgroundResource(R.drawable.investment_money_transfer_bg); 
            }
        }
        
        if(editMode == EDIT_MODE_ON){
            holder.deleteIv.setVisibility(View.VISIBLE);
        }else if(editMode == EDIT_MODE_OFF){
            holder.deleteIv.setVisibility(View.GONE);
        }
        
        // The first child of each group hides its divider, and later children show it.
        if(childPosition == 0){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // childGroups must have at least as many entries as groups, or this throws for the last
        // groups.
        return childGroups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.investment_elv_item_group,parent, false);
            holder = new GroupViewHolder();
            holder.typeLabelTv = (TextView)convertView.findViewById(R.id.type_label_tv);
            holder.incomeLabelTv = (TextView)convertView.findViewById(R.id.income_label_tv);
            convertView.setTag(holder);
        }else{
            holder = (GroupViewHolder)convertView.getTag();
        }
        // getGroup returns Object, so this cast relies on groups holding only
        // InvestmentGroupWrapper.
        InvestmentGroupWrapper itemData = (InvestmentGroupWrapper) getGroup(groupPosition);
        if(itemData != null){
            String name = itemData.getName();
            holder.typeLabelTv.setText(name);
            // Type 1 has its own pair of label strings. Types 2 and 3 share the label used when
            // labelMode is off, but each has its own label when it is on. Any other type leaves
            // the income label unchanged.
            int type = itemData.getType();
            if (type == 1) {
                if (labelMode == LABEL_MODE_OFF) {
                    String label = BaseApplication.context.getString(R.string.trans_common_res_id_658);
                    holder.incomeLabelTv.setText(label);
                }else{
                    String label = BaseApplication.context.getString(R.string.InvestmentListViewAdapter_res_id_1);
                    holder.incomeLabelTv.setText(label);
                }
            } else if (type == 2) {
                if (labelMode == LABEL_MODE_OFF) {
                    holder.incomeLabelTv.setText(
                            BaseApplication.context.getString(R.string.InvestmentListViewAdapter_res_id_2));
                }else{
                    holder.incomeLabelTv.setText(
                            BaseApplication.context.getString(R.string.InvestmentListViewAdapter_res_id_3));
                }
            } else if (type == 3) {
                if (labelMode == LABEL_MODE_OFF) {
                    holder.incomeLabelTv.setText(
                            BaseApplication.context.getString(R.string.InvestmentListViewAdapter_res_id_2));
                }else{
                    holder.incomeLabelTv.setText(
                            BaseApplication.context.getString(R.string.InvestmentListViewAdapter_res_id_4));
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    public boolean isEditMode(){
        return editMode == EDIT_MODE_ON;
    }
    
    /**
     * Copies the given elements into the adapter's own lists. Later adds or removes on the
     * argument lists do not affect the adapter, but the inner child lists are the same objects and
     * are not copied.
     */
    public void setData(ArrayList<InvestmentGroupWrapper> groups, ArrayList<ArrayList<InvestmentChildWrapper>> childGroups){
        this.groups.clear();
        this.groups.addAll(groups);
        
        this.childGroups.clear();
        this.childGroups.addAll(childGroups);
        notifyDataSetChanged();
    }
    
    /**
     * After the refresh, every child row shows its delete icon.
     */
    public void enableEditMode(){
        editMode = EDIT_MODE_ON;
        notifyDataSetChanged();
    }
    
    public void disableEditMode(){
        editMode = EDIT_MODE_OFF;
        notifyDataSetChanged();
    }

    /**
     * Each click flips labelMode between on and off, and the rebind shows the other label on every
     * group row.
     */
    @Override
    public void onClick(View v) {
        if(labelMode == LABEL_MODE_OFF){
            labelMode = LABEL_MODE_ON;
        }else if(labelMode == LABEL_MODE_ON){
            labelMode = LABEL_MODE_OFF;
        }
        notifyDataSetChanged();
    }
    
    /**
     * Kept in the row's tag so a rebind skips findViewById.
     */
    public final class GroupViewHolder{
        public TextView typeLabelTv;
        public TextView incomeLabelTv;
    }
    
    /**
     * Kept in the child row's tag so each rebind reuses the same view references.
     */
    public final class ChildViewHolder{
        public TextView nameTv;
        public TextView accountNameTv;
        public TextView typeTv;
        public TextView sharesTv;
        public TextView realGainTv;
        public ImageView deleteIv;
        public View divider;
    }
    
}
