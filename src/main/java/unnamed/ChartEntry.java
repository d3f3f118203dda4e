/*
 * Chart data entry built on AccountInvestBase, whose constructor receives 1. It holds a list of
 * label-number pairs, an enabled flag that starts true, and a FilterConfig style. values and style
 * stay null until their setters run.
 */
package unnamed;

import android.util.Pair;

import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestBase;

import java.util.ArrayList;

public class ChartEntry extends AccountInvestBase {
	public ArrayList<Pair<String, ? extends Number>> values;
	public boolean enabled = true;
	public FilterConfig style;

	public ChartEntry() {
		super(1);
	}

	public ArrayList<Pair<String, ? extends Number>> getValues() {
		return values;
	}

	public FilterConfig getStyle() {
		return style;
	}

	public void setValues(ArrayList<Pair<String, ? extends Number>> values) {
		this.values = values;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setStyle(FilterConfig style) {
		this.style = style;
	}
}
