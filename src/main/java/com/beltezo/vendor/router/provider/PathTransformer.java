/*
 * Rewrites router paths and Uris by asking an ordered chain of IPathTransformer instances, built
 * once in the constructor, for a replacement. For a path, one leading slash is dropped, and the
 * first transformer returning a non-null value decides the result; if none does, the caller's path
 * comes back. For a Uri, the same path step runs against a builder copied from the Uri. The chain
 * is then walked again through transformQuery until one transformer reports that it edited the
 * query, and the builder becomes the result. All three public entry points synchronize on the
 * instance.
 */
package com.beltezo.vendor.router.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.beltezo.vendor.router.transformer.IPathTransformer;
import com.beltezo.vendor.router.v12transformer.BabyBookPathTransformer;
import com.beltezo.vendor.router.v12transformer.BizBookPathTransformer;
import com.beltezo.vendor.router.v12transformer.CloudBookTransformerV12;
import com.beltezo.vendor.router.v12transformer.CreditBookPathTransformerV12;
import com.beltezo.vendor.router.v12transformer.FinancePathTransformerV12;
import com.beltezo.vendor.router.v12transformer.ForumPathTransformerV12;
import com.beltezo.vendor.router.v12transformer.FunctionPathTransformerV12;
import com.beltezo.vendor.router.v12transformer.InvestmentPathTransformerV12;
import com.beltezo.vendor.router.v12transformer.LendPathTransformerV12;
import com.beltezo.vendor.router.v12transformer.LenderPathTransformerV12;
import com.beltezo.vendor.router.v12transformer.LoanPathTransformerV12;
import com.beltezo.vendor.router.v12transformer.MainPathTransformerV12;
import com.beltezo.vendor.router.v12transformer.MessagePathTransformer;
import com.beltezo.vendor.router.v12transformer.MyCashNowPathTransformerV12;
import com.beltezo.vendor.router.v12transformer.OvertimeBookPathTransformer;
import com.beltezo.vendor.router.v12transformer.SettingPathTransformerV12;
import com.beltezo.vendor.router.v12transformer.TargetPathTransformerV12;
import com.beltezo.vendor.router.v12transformer.ThemePathTransformerV12;
import com.beltezo.vendor.router.v12transformer.TransPathTransformerV12;
import com.beltezo.vendor.router.v12transformer.UnexpectedPathTransformerV12;
import com.beltezo.vendor.router.v12transformer.UserPathTransformerV12;

import java.util.ArrayList;
import java.util.List;

import unnamed.DebugConfig;
import unnamed.LogHelper;

/**
 * Path转换器。一般配置新旧Path的映射时，使用此转换器。
 *
 * @see #v12transformerList
 */
class PathTransformer {

    private static final String TAG = "ARouter";

    private List<IPathTransformer> transformerList = new ArrayList<>();

    /**
     * V12 Path Transformer
     */
    private List<IPathTransformer> v12transformerList = new ArrayList<>();

    /**
     * Insertion order is match priority. transform stops at the first non-null transformPath, so
     * an earlier transformer that accepts a path hides any later one that accepts the same path,
     * and moving an entry can change where a path routes.
     */
    public PathTransformer() {

        // 业务账本模块
        v12transformerList.add(new BizBookPathTransformer());
        v12transformerList.add(new CreditBookPathTransformerV12());
        // 首页模块
        v12transformerList.add(new MainPathTransformerV12());
        // 金融模块
        v12transformerList.add(new FinancePathTransformerV12());
        // 流水模块
        v12transformerList.add(new TransPathTransformerV12());
        // 用户模块
        v12transformerList.add(new UserPathTransformerV12());
        // 贷款模块
        v12transformerList.add(new LoanPathTransformerV12());
        v12transformerList.add(new LendPathTransformerV12());
        // 论坛模块
        v12transformerList.add(new ForumPathTransformerV12());
        v12transformerList.add(new MyCashNowPathTransformerV12());
        // 投资模块
        v12transformerList.add(new InvestmentPathTransformerV12());
        // 设置模块
        v12transformerList.add(new SettingPathTransformerV12());
        // 主题模块
        v12transformerList.add(new ThemePathTransformerV12());
        // 功能模块
        v12transformerList.add(new FunctionPathTransformerV12());
        // 消息模块
        v12transformerList.add(new MessagePathTransformer());
        // 加班管理模块
        v12transformerList.add(new OvertimeBookPathTransformer());
        // 宝宝账本模块
        v12transformerList.add(new BabyBookPathTransformer());
        v12transformerList.add(new TargetPathTransformerV12());
        v12transformerList.add(new LenderPathTransformerV12());
        // 云账本模块
        v12transformerList.add(new CloudBookTransformerV12());
        // 未识别
        v12transformerList.add(new UnexpectedPathTransformerV12());
    }

    /**
     * Only the V12 list is consulted. Both the path loop and the query loop read it from here, so
     * changing what is returned changes both steps together.
     */
    private List<IPathTransformer> getCurrentPathTransformers() {
        return v12transformerList;
    }

    /**
     * The string-only form passes a null scheme, Uri and builder, so on this route transformers
     * cannot read or append query parameters.
     */
    public synchronized String transform(String originalPath) {
        return transform(null, originalPath, null, null);
    }

    /**
     * Returns null only for a null path. Transformers see the path without its leading slash, but
     * the fallback returns the argument as given: if nothing matches "/abc", the result is still
     * "/abc".
     */
    public synchronized String transform(String originalScheme, String originalPath, Uri originalUri, Uri.Builder transformedUriBuilder) {
        if (originalPath == null) {
            return null;
        }

        String result;
        // Only one slash is removed, so "//a" reaches the transformers as "/a".
        String path = originalPath.startsWith("/") ? originalPath.substring(1) : originalPath;
        List<IPathTransformer> transformers = getCurrentPathTransformers();
        for (IPathTransformer transformer : transformers) {
            result = transformer.transformPath(originalScheme, path, originalUri, transformedUriBuilder);
            // Any non-null result, even an empty string, ends the search, and later transformers
            // are not asked.
            if (result != null) {
                if (DebugConfig.isEnabled()) {
                    LogHelper.logTag("base", TAG, "Path转换 from: " + path + " to: " + result);
                }
                return result;
            }
        }

        return originalPath;
    }

    /**
     * 对上层提供的Uri进行转换
     *
     * @param originalUri 上层传入进来的Uri
     * @return 转换后的Uri（如果不需要转换，会返回传入进来的Uri）
     */
    public synchronized Uri transform(Uri originalUri) {
        // A null Uri gives null. A Uri with no path is returned untouched, and no transformer is
        // consulted.
        if (originalUri == null) {
            return null;
        }
        String originalScheme = originalUri.getScheme();
        String originalPath = originalUri.getPath();
        if (originalPath == null) {
            return originalUri;
        }

        String originalPathWithoutStartSlash = originalPath.startsWith("/") ? originalPath.substring(1) : originalPath;
        // buildUpon copies the Uri into a builder. Compat steps and the query loop edit this copy,
        // and originalUri stays as passed in.
        Uri.Builder transformedUriBuilder = originalUri.buildUpon();
        String transformedPath = transform(originalScheme, originalPathWithoutStartSlash, originalUri, transformedUriBuilder);

        // Path没变化则不需要转换任何东西
        if (TextUtils.equals(originalPath, transformedPath)) {
            // Any edits made to the builder during the path step are dropped here, because the
            // original Uri is returned instead of the builder.
            return originalUri;
        }

        if (transformedPath != null) {
            // Replaces the whole path of the copy with the matched route; for example,
            // internetbanklogin becomes /creditBook/import_card_login.
            transformedUriBuilder.path(transformedPath);
        }
        List<IPathTransformer> transformers = getCurrentPathTransformers();
        for (IPathTransformer transformer : transformers) {
            // The query step is keyed on the stripped original path, not on the route. It is
            // offered to every transformer in list order, not only to the one that matched the
            // path. The first one returning true stops the walk, and later ones are not asked.
            if (transformer.transformQuery(originalPathWithoutStartSlash, transformedPath, originalUri, transformedUriBuilder)) {
                break;
            }
        }

        Uri transformedUri = transformedUriBuilder.build();
        if (DebugConfig.isEnabled()) {
            LogHelper.logTag("base", TAG, "Uri转换 from: " + originalUri + " to: " + transformedUri);
        }

        return transformedUri;
    }
}
