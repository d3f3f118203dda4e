/*
 * Holds a list of string Pairs together with a label and a checked flag; the constructor stores
 * the given list itself, so later changes to it show through getPairs.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;

public class PairBundle
{

    public PairBundle(ArrayList<Pair<String, String>> pairs) {
        this.pairs = pairs;
    }

    public ArrayList<Pair<String, String>> getPairs() {
        return pairs;
    }

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String label;
    public boolean checked;
    public ArrayList<Pair<String, String>> pairs;
}
