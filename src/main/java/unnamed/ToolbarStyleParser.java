/*
 * Turns a toolbar style description into a toolbar configuration for the web view fragment.
 * parseFromUri takes the JSON from the "bar" query parameter, or "s" when that is empty, and hands
 * it to parseFromJson. A "config" object is mapped with Gson and sent to the hidden, full or
 * simple style depending on its flags; without it the short-key object format goes to
 * parseFromJsonObject. Every color string passes through parseColor, and any exception in that
 * path yields the default configuration.
 */
package unnamed;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.ColorInt;

import com.zenlanix.lib.base.R;
import com.google.gson.Gson;
import com.beltezo.biz.webview.DefaultWebViewFragment;

import org.json.JSONObject;

/**
 * @Description 标题栏样式解析类
 */
public class ToolbarStyleParser {

    /**
     * 解析简单的样式
     * @param bop 工具栏样式基础配置
     * @return 工具栏配置
     */
    public static ToolbarConfig parseSimpleStyle(ToolbarStyleData bop){
        // Defaults from the color resources are kept for whichever color is missing or fails to
        // parse.
        int bgColor = ResourceUtils.getColor2(R.color.color_w);
        int btnColor = ResourceUtils.getColor2(R.color.color_a);
        try{
            // A parse failure in the first color skips the second, which keeps its default.
            if(bop.i != null && !TextUtils.isEmpty(bop.i.a)){
                bgColor = parseColor(bop.i.a);
            }

            if(bop.j != null && !TextUtils.isEmpty(bop.j.a)){
                btnColor = parseColor(bop.j.a);
            }
        }catch (Exception e){
            LogHelper.logCaught("", "base", "ToolbarStyleParser", e);
        }

        return new DefaultWebViewFragment.SolidToolbarConfig(bgColor, btnColor);
    }

    /**
     * 解读全样式配置
     * @param top 工具栏配置基础
     * @return 工具栏具体配置
     */
    public static ToolbarConfig parseFullStyle(ToolbarStyleData top){
        // All four colors start from the resource defaults, so the result is a flat toolbar unless
        // the data overrides them.
        int bgColorStart = ResourceUtils.getColor2(R.color.color_w);
        int bgColorEnd = ResourceUtils.getColor2(R.color.color_w);
        int btnColorStart = ResourceUtils.getColor2(R.color.color_a);
        int btnColorEnd = ResourceUtils.getColor2(R.color.color_a);

        int noticeColor = 0;
        // The status bar values are passed on as 1 or 0; the start defaults to 1 and the end to 0.
        int statusBarStart = 1;
        int statusBarEnd = 0;
        int noticeTxtColor;
        try{
            // A gradient needs both b and c; with only a, both ends use that color.
            if(top.i != null){
                // 标题色修改
                if(!TextUtils.isEmpty(top.i.b) && !TextUtils.isEmpty(top.i.c)){
                    bgColorStart = parseColor(top.i.b);
                    bgColorEnd = parseColor(top.i.c);
                }else if(!TextUtils.isEmpty(top.i.a)){
                    bgColorStart = parseColor(top.i.a);
                    bgColorEnd = bgColorStart;
                }
            }

            if(top.j != null){
                // 按钮色修改
                if(!TextUtils.isEmpty(top.j.b) && !TextUtils.isEmpty(top.j.c)){
                    btnColorStart = parseColor(top.j.b);
                    btnColorEnd = parseColor(top.j.c);
                }else if(!TextUtils.isEmpty(top.j.a)){
                    btnColorStart = parseColor(top.j.a);
                    btnColorEnd = btnColorStart;
                }
            }

            // 状态栏样式
            if(!TextUtils.isEmpty(top.c) && !TextUtils.isEmpty(top.d)){
                // Only when both c and d are set: any c other than "light" gives a start of 0, and
                // a d of "light" gives an end of 1.
                if(!"light".equals(top.c)){
                    statusBarStart = 0;
                }
                statusBarEnd = "light".equals(top.d) ? 1 : 0;
            }else{
                statusBarEnd = 0;
            }

            // Copied as given from g and h, without color parsing.
            noticeColor = top.g;
            noticeTxtColor = top.h;
        }catch (Exception e){
            LogHelper.logCaught("", "base", "ToolbarStyleParser", e);
            // noticeTxtColor must be assigned before the return, so a failure sets 100; colors
            // parsed before the failure are kept.
            noticeTxtColor = 100;
        }

        return new DefaultWebViewFragment.GradientToolbarConfig(bgColorStart, bgColorEnd,
                btnColorStart, btnColorEnd,
                noticeColor, noticeTxtColor, statusBarStart,
                statusBarEnd, true);
    }

    /**
     * 解析json样式
     * @param data
     * @return
     */
    public static ToolbarConfig parseFromJson(String data){
        // Empty input and any exception both yield DefaultToolbarConfig, so callers always receive
        // a configuration.
        ToolbarConfig toolbarCfg;
        try{
            if(TextUtils.isEmpty(data)){
                toolbarCfg = new DefaultWebViewFragment.DefaultToolbarConfig();
            }else{
                JSONObject jo = new JSONObject(data);
                JSONObject joo = jo.optJSONObject("config");
                if(joo != null){
                    Gson gson = new Gson();
                    ToolbarStyleData bop = gson.fromJson(joo.toString(), ToolbarStyleData.class);
                    // f takes precedence over e, so data with both set gives the hidden
                    // configuration.
                    if(bop.f){
                        toolbarCfg = new DefaultWebViewFragment.HiddenToolbarConfig();
                    }else if(bop.e){
                        toolbarCfg = parseFullStyle(bop);
                    }else{
                        toolbarCfg = parseSimpleStyle(bop);
                    }
                }else{
                    // Without a "config" object the same top-level object is read in the short-key
                    // format.
                    toolbarCfg = parseFromJsonObject(jo);
                }
            }
        }catch (Exception e){
            LogHelper.logCaught("", "base", "ToolbarStyleParser", e);
            toolbarCfg = new DefaultWebViewFragment.DefaultToolbarConfig();
        }
        return toolbarCfg;
    }

    /**
     * json样式
     * @param jo
     * @return
     */
    public static ToolbarConfig parseFromJsonObject(JSONObject jo){
        // Exceptions here, such as a bad color, are not caught locally and reach the catch in
        // parseFromJson.
        float shadowStart = 0, shadowEnd = 0;

        int btnTxtColorStart = ResourceUtils.getColor2(R.color.color_a);
        int btnTxtColorEnd = ResourceUtils.getColor2(R.color.color_a);
        int titleTxtColorStart = ResourceUtils.getColor2(R.color.color_w);
        int titleTxtColorEnd = ResourceUtils.getColor2(R.color.color_w);
        int statusBarStart = 1, statusBarEnd = 0;
        boolean removeShadow = false;

        JSONObject sh = null;
        // optInt gives 0 for a missing s or e, and that 0 is converted to pixels as well.
        if ((sh = jo.optJSONObject("sh")) != null) {
            // Both s and e pass through dimensionToPx.
            shadowStart = ContextDimensionsKt.dimensionToPx(BaseApplication.application, sh.optInt("s"));
            shadowEnd = ContextDimensionsKt.dimensionToPx(BaseApplication.application, sh.optInt("e"));
        }

        // An "h" of true gives the hidden configuration whatever the other keys say.
        removeShadow = jo.optBoolean("h", false);

        JSONObject btnTxtColor = null;
        if ((btnTxtColor = jo.optJSONObject("bi")) != null) {
            String start = btnTxtColor.optString("s");
            String end = btnTxtColor.optString("e");
            if (!TextUtils.isEmpty(start)) {
                btnTxtColorStart = parseColor(start);
            }
            if (!TextUtils.isEmpty(end)) {
                btnTxtColorEnd = parseColor(end);
            }
        }

        JSONObject titleTxtColor = null;
        if ((titleTxtColor = jo.optJSONObject("bg")) != null) {
            String start = titleTxtColor.optString("s");
            String end = titleTxtColor.optString("e");
            if (!TextUtils.isEmpty(start)) {
                titleTxtColorStart = parseColor(start);
            }
            if (!TextUtils.isEmpty(end)) {
                titleTxtColorEnd = parseColor(end);
            }
        }

        JSONObject statusBarColor = null;
        // "1" maps to 1 and any other non-empty value to 0; a missing start counts as "1" and a
        // missing end as 0.
        if ((statusBarColor = jo.optJSONObject("st")) != null) {
            String start = statusBarColor.optString("s");
            String end = statusBarColor.optString("e");
            if (TextUtils.isEmpty(start)) {
                start = "1"; // 默认深色
            }
            statusBarStart = !TextUtils.isEmpty(start) ? "1".equals(start) ? 1 : 0 : 1;
            statusBarEnd = !TextUtils.isEmpty(end) ? "1".equals(end) ? 1 : 0 : 0;
        }

        ToolbarConfig toolbarConfig;
        if (removeShadow) {
            toolbarConfig = new DefaultWebViewFragment.HiddenToolbarConfig();
        } else {
            // Both shadow values 0 give a solid toolbar from the start colors only; any nonzero
            // value selects the gradient.
            if (shadowStart == 0 && shadowStart == shadowEnd) {
                toolbarConfig = new DefaultWebViewFragment.SolidToolbarConfig(titleTxtColorStart, btnTxtColorStart);
            } else {
                // The shadow values are truncated to int and passed as the fifth and sixth
                // arguments, and the final flag is false, unlike parseFullStyle.
                toolbarConfig = new DefaultWebViewFragment.GradientToolbarConfig(titleTxtColorStart, titleTxtColorEnd, btnTxtColorStart,
                        btnTxtColorEnd, (int) shadowStart, (int) shadowEnd, statusBarStart, statusBarEnd, false);
            }
        }
        return toolbarConfig;
    }

    public static ToolbarConfig parseFromUri(Uri uri){
        String bop = null;
        if(uri != null){
            // 先后顺序，bar优先级高于s
            bop = uri.getQueryParameter("bar");
            // A null uri, or both parameters empty, leaves the string null, which parseFromJson
            // turns into the default configuration.
            if(TextUtils.isEmpty(bop)){
                bop = uri.getQueryParameter("s");
            }
        }

        // 进行解析
        return parseFromJson(bop);
    }

    /**
     * Adds a leading '#' when it is missing, so "ff0000" is parsed as "#ff0000"; callers check for
     * empty strings before calling.
     */
    @ColorInt
    public static int parseColor(String ccc) {
        // 增加#的补孔
        if(!TextUtils.isEmpty(ccc) && '#' != ccc.charAt(0)){
            ccc = "#" + ccc;
        }

        // 尝试着解析
        return Color.parseColor(ccc);
    }
}
