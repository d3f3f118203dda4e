/*
 * Builds the home-page settings screen, showing the current book's theme and a preview of its
 * top-board template, with entries leading to the theme picker, top-board editor, home page
 * settings and toolbar customizer. The theme, book and template are read once in onCreate and
 * cached in fields. Those fields change through three paths: the editor's activity result, events
 * received in onReceive2, and a full reload in reloadTheme. Applying a theme rebuilds the template
 * on the IO scheduler and redraws the preview on the main thread.
 */
package com.beltezo.biz.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.beltezo.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.main.accountbook.theme.ThemeSelectActivityV12
import com.beltezo.biz.main.maintopboard.MainTopBoardTemplateVo
import com.beltezo.biz.main.v12.EditMainTopBoardActivity
import com.beltezo.databinding.ActivityMainSettingBinding
import com.beltezo.model.AccountBookVo
import com.beltezo.model.ThemeVo
import com.beltezo.vendor.router.MRouter
import unnamed.AccountBookManager
import unnamed.AccountBookThemeManager
import unnamed.EventTracker2
import unnamed.MainThreadScheduler
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import unnamed.IoSchedulerProvider
import unnamed.SyncFlagStore
import com.beltezo.biz.main.maintopboard.TopBoardTemplateManager
import unnamed.ThemeUtils
import unnamed.ToastUtil

/**
 * Main settings page: shows current theme and top-board template,
 * allows drill-down into sub-settings (theme select, top board editor,
 * home page settings, custom toolbar).
 */
class MainSettingActivity : BaseToolBarActivity() {

    private lateinit var binding: ActivityMainSettingBinding

    /**
     * These cached values are shared by every handler, and updateTopBoardView always draws from
     * topBoardTemplateVo.
     */
    private var themeVo: ThemeVo? = null
    private var accountBookVo: AccountBookVo? = null
    private var topBoardTemplateVo: MainTopBoardTemplateVo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // loadData has to run first, because initViews reads themeVo and topBoardTemplateVo to
        // fill the theme label and the preview.
        loadData()
        initViews()
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // The bottom-board "new" badge stays visible only while neither flag is set
        binding.bottomBoardHasNewIv.visibility = if (SyncFlagStore.isBottomBoardVisited() || SyncFlagStore.isHomePageSettingVisited()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the top-board editor is handled, and any other request code is
        // ignored.
        if (requestCode == CODE_TOP_BOARD && resultCode == RESULT_OK) {
            val templateVo = data?.getParcelableExtra<MainTopBoardTemplateVo>("templateVo")
            // A missing extra, or a template equal to the cached one, leaves the preview
            // untouched.
            if (templateVo != null && templateVo != topBoardTemplateVo) {
                topBoardTemplateVo = templateVo
                binding.mainTopBoardLayout.templateId = null
                updateTopBoardView()
            }
        }
    }

    /**
     * These are the event names this screen subscribes to, and each one has a branch in
     * onReceive2.
     */
    override fun getSupportedKeys(): Array<String> =
        arrayOf("topBoardTemplateUpdate", "deleteThemeSkin", "applyThemeSkin")

    override fun onReceive2(eventName: String, bundle: Bundle) {
        super.onReceive2(eventName, bundle)
        when (eventName) {
            "applyThemeSkin" -> {
                // Handling ends here if the bundle has no theme or the theme is already current.
                val applyThemeVo = bundle.getSerializable("themeVo") as ThemeVo? ?: return
                if (applyThemeVo.id == themeVo?.id) return

                if (applyThemeVo.isBelongToUser) {
                    // A user-owned theme needs a synced book id above zero and a book explicitly
                    // marked as non-guest. For example, syncAccountBookID 0, or a null
                    // isGuestAccountBook, blocks it with a toast and leaves the theme unchanged.
                    val canUse = (accountBookVo?.syncAccountBookID ?: 0L) > 0L &&
                        accountBookVo?.isGuestAccountBook == false
                    if (!canUse) {
                        ToastUtil.show(getString(R.string.account_can_use_charge_theme))
                        return
                    }
                }

                // The label and themeVo are updated before the template query runs. The query
                // reads topBoardTemplateVo when it executes on the IO thread.
                binding.accountBookTheme.setSubText2(
                    text = applyThemeVo.name
                )
                binding.accountBookTheme.refreshViews()
                themeVo = applyThemeVo

                Observable
                    .create<MainTopBoardTemplateVo> { emitter ->
                        queryTopBoardTemplate(applyThemeVo, emitter)
                    }
                    .subscribeOn(IoSchedulerProvider.io())
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribe { vo: MainTopBoardTemplateVo? ->
                        if (vo != null) {
                            topBoardTemplateVo = vo
                            binding.mainTopBoardLayout.templateId = null
                            updateTopBoardView()
                        }
                    }
            }

            "deleteThemeSkin" -> {
                // The screen reloads only when the current theme is neither built-in nor found in
                // getAllThemes, which means it was deleted. The Long id is narrowed with toInt for
                // both lookups.
                val currentThemeId = themeVo?.id ?: return
                if (!ThemeUtils.isBuiltInTheme(currentThemeId.toInt()) &&
                    ThemeUtils.getAllThemes().get(currentThemeId.toInt()) == null
                ) {
                    reloadTheme()
                }
            }

            "topBoardTemplateUpdate" -> {
                reloadTheme()
            }
        }
    }

    // ---- Private methods ----

    private fun initViews() {
        setBackTitle2("首页设置")

        binding.accountBookTheme.setSubText2(text = themeVo?.name)
        binding.accountBookTheme.refreshViews()
        binding.topBoard.refreshViews()
        // When no template has loaded yet, this does nothing.
        updateTopBoardView()
    }

    private fun bindClickListeners() {
        binding.accountBookTheme.setOnClickListener {
            EventTracker2.track("账本设置页_主题")
            val intent = Intent(this, ThemeSelectActivityV12::class.java)
            // No result is requested here. On this screen, the theme changes later only through
            // the events handled in onReceive2.
            intent.putExtra("themeVo", themeVo)
            intent.putExtra("isFromEdit", true)
            startActivity(intent)
        }

        binding.topBoard.setOnClickListener { openTopBoardEditor() }

        binding.topBoardContentLy.setOnClickListener { openTopBoardEditor() }

        binding.bottomBoard.setOnClickListener {
            EventTracker2.track("账本自定义页_首页下面板")
            MRouter.get().build("/setting/home_page_setting").navigation(activity)
            // The badge is hidden at once. onResume re-evaluates it from SyncFlagStore afterwards.
            binding.bottomBoardHasNewIv.visibility = View.GONE
        }

        binding.bottomNavigation.setOnClickListener {
            EventTracker2.track("账本自定义页_首页导航")
            launch2(SettingCustomToolbarActivityV12::class.java)
        }
    }

    private fun openTopBoardEditor() {
        val intent = Intent(this, EditMainTopBoardActivity::class.java)
        // The chosen template comes back in onActivityResult under CODE_TOP_BOARD.
        startActivityForResult(intent, CODE_TOP_BOARD)
        EventTracker2.track("账本设置页_上面板")
    }

    /**
     * The book is read first, because the theme and template lookups both depend on it.
     */
    private fun loadData() {
        accountBookVo = AccountBookManager.getInstance().getCurrentBook()
        themeVo = AccountBookThemeManager.getInstance().getThemeForBook(accountBookVo)
        topBoardTemplateVo = TopBoardTemplateManager.getInstance().getTemplate(accountBookVo)
    }

    private fun updateTopBoardView() {
        val vo = topBoardTemplateVo ?: return
        binding.mainTopBoardBackground.applyTemplateVo(vo)
        binding.mainTopBoardLayout.updateTemplate(vo)
    }

    /**
     * Reloads the current account book together with its top-board template and theme.
     */
    private fun reloadTheme() {
        // This repeats loadData, but it also redraws the preview and theme label, so the screen
        // matches the book again after an external change.
        accountBookVo = AccountBookManager.getInstance().getCurrentBook()
        topBoardTemplateVo = TopBoardTemplateManager.getInstance().getTemplate(accountBookVo)
        updateTopBoardView()
        themeVo = AccountBookThemeManager.getInstance().getThemeForBook(accountBookVo)
        binding.accountBookTheme.setSubText2(text = themeVo?.name)
        binding.accountBookTheme.refreshViews()
    }

    private fun queryTopBoardTemplate(
        selectedTheme: ThemeVo,
        emitter: ObservableEmitter<MainTopBoardTemplateVo>
    ) {
        // A null result emits nothing, and onComplete is called in every case.
        val result = AccountBookThemeManager.getInstance().buildTopBoardTemplate(null, selectedTheme, topBoardTemplateVo)
        if (result != null) {
            emitter.onNext(result)
        }
        emitter.onComplete()
    }

    companion object {
        /**
         * This request code links openTopBoardEditor to the check in onActivityResult.
         */
        private const val CODE_TOP_BOARD = 1
    }
}
