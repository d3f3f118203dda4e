package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.book.db.model.CommonMultipleChoiceVo;

import java.util.List;

/**
 * The rows of a multiple-choice ListView (CHOICE_MODE_MULTIPLE; the list keeps the checked
 * positions): each row shows the choice's name in the layout's android.R.id.text1, and the item id
 * is the choice's id.
 */
public class MultiChoiceAdapter extends BaseListAdapter<CommonMultipleChoiceVo> {

    public MultiChoiceAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
    }

    public void setData(List<CommonMultipleChoiceVo> data) {
        setItems(data);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent, int layoutRes) {
        View view = convertView != null ? convertView : getInflater().inflate(layoutRes, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return view;
    }
}
