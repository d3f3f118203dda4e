/*
 * Shows a full-screen list of phone number region codes and hands the chosen one back to the
 * activity that started it. On creation it asks the view model to load, then draws one of three
 * states from what the view model reports: a loading animation with text while getMessage() is
 * non-empty, a no-network image with a retry button when getRegions() is empty, or a scrollable
 * list of regions. Tapping a row puts the region name and the bare code into the result intent,
 * sets RESULT_OK and finishes, while the back icon finishes without setting a result.
 */
package com.beltezo.account.biz.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Surface
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.beltezo.account.R
import com.beltezo.account.biz.login.viewmodel.PhoneNumberCodeSelectorVM
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.pritaro.ui.suiThemeImmersion
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.GhostTextButton
import com.pritaro.ui.controls.SuiCommonTopBar
import com.pritaro.ui.foundation.anim.LoadingAnimResource
import com.pritaro.ui.foundation.anim.SuiLoadingAnim
import unnamed.DrawableResources
import unnamed.SCThemeHolder

class PhoneNumberCodeSelectActivity : BaseActivity() {

    /**
     * The loading, retry and list branches below all read this one instance, so its message and
     * region list alone decide which screen is drawn.
     */
    val viewModel: PhoneNumberCodeSelectorVM by
        ViewModelUtil.activityViewModel(this, PhoneNumberCodeSelectorVM::class)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the Compose content draw behind the status and navigation bars instead of having
        // the window inset it.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Called before setContent and again on every onCreate, so an activity that is recreated,
        // for example on rotation, starts another load.
        viewModel.loadData()
        setContent {
            suiThemeImmersion {
                Column(
                    modifier =
                        Modifier.fillMaxSize()
                            .background(SCThemeHolder.colors.page.background),
                ) {
                    SuiCommonTopBar(
                        title = stringResource(R.string.phone_number_code_selector_title),
                        leftIcon = DrawableResources.CommonIcons.back,
                        leftIconClick = ::finish,
                        rightIcon = null,
                    )
                    // A non-empty message is treated as the loading state and is checked before
                    // the region list, so the list stays hidden whenever a message is set, even if
                    // regions are already present.
                    if (viewModel.getMessage().isNotEmpty()) {
                        // 加载中，显示加载动画和提示文案
                        Column(
                            modifier = Modifier.fillMaxSize(),
                        ) {
                            // The weights split the leftover height 0.25 to 0.75, so with 800dp
                            // below the top bar the spacer takes 200dp and the animation starts a
                            // quarter of the way down.
                            Spacer(modifier = Modifier.weight(0.25f))
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(0.75f),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                SuiLoadingAnim(
                                    LoadingAnimResource.YELLOW,
                                    1.0f,
                                )
                                Spacer(modifier = Modifier.height(16.dp))
                                body(
                                    text = viewModel.getMessage(),
                                    style =
                                        TextStyle(color = SCThemeHolder.colors.text.body),
                                )
                            }
                        }
                    } else {
                        Surface(
                            modifier =
                                Modifier.background(SCThemeHolder.colors.surface.background),
                        ) {
                            // Reached only when the message is empty, so an empty region list here
                            // means loading finished with nothing to show and the retry screen is
                            // drawn.
                            if (viewModel.getRegions().isEmpty()) {
                                // 无数据时显示重试按钮
                                Column(
                                    modifier = Modifier.fillMaxSize(),
                                ) {
                                    // The 0.1 and 0.9 weights place the no-network image a tenth
                                    // of the way down, higher than the loading animation sits.
                                    Spacer(modifier = Modifier.weight(0.1f))
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .weight(0.9f),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Image(
                                            painter = painterResource(com.pritaro.ui.R.drawable.no_network),
                                            contentDescription = null,
                                            modifier = Modifier.height(142.dp)
                                        )
                                        caption1(
                                            text = stringResource(R.string.mymoney_common_res_id_286),
                                            style = TextStyle(color = SCThemeHolder.colors.text.caption),
                                        )
                                        Spacer(modifier = Modifier.height(24.dp))
                                        // Retry calls loadData, the same call made in onCreate, so
                                        // the screen goes back through the message-driven loading
                                        // state.
                                        GhostTextButton(
                                            text = stringResource(R.string.mymoney_common_res_id_106),
                                            modifier = Modifier.size(82.dp, 30.dp),
                                            onClick = {
                                                viewModel.loadData()
                                            },
                                        )
                                    }
                                }
                            } else {
                                Column {
                                    Spacer(modifier = Modifier.height(4.dp))
                                    LazyColumn {
                                        // Each region becomes one row, and code and name are
                                        // copied into locals that the row's click lambda captures.
                                        items(viewModel.getRegions()) {
                                            val code = it.code
                                            val name = it.name
                                            // The row shows the code with a leading plus, so a
                                            // code of 86 is shown as +86, but the result extra
                                            // below carries only 86.
                                            PhoneNumberCodeItem(
                                                name = name,
                                                code = "+${code}",
                                                onClick = {
                                                    val data =
                                                        Intent().apply {
                                                            // The caller must read the result with these exact
                                                            // key strings, the local name under one and the code
                                                            // without the plus sign under the other.
                                                            putExtra(
                                                                "extra_phone_number_local_name",
                                                                name,
                                                            )
                                                            putExtra(
                                                                "extra_phone_number_local_code",
                                                                code,
                                                            )
                                                        }
                                                    setResult(Activity.RESULT_OK, data)
                                                    finish()
                                                },
                                            )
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

    companion object
}
