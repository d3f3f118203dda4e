/*
 * Builds the account edit screen's top app bar. It reads the page mode and account type from the
 * screen's AccountEditVM and derives a title, then hands that title back to the view model. It
 * renders a back icon and a text action that call the caller's onFinish and onSubmit.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.beltezo.cloud.R
import com.beltezo.cloud.data.AccountEditPageMode
import com.beltezo.cloud.data.AccountType
import com.pritaro.ui.controls.BaseTopAppBar
import com.pritaro.ui.controls.title2
import com.ixterio.compose.ext.noRippleClickable
import unnamed.DrawableResources
import unnamed.SCThemeHolder

// Top toolbar of the account edit screen; its title follows the page mode and account type.
@Composable
fun AccountEditToolBar(onFinish: () -> Unit, onSubmit: () -> Unit) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this reads
    // the same AccountEditVM as other composables on the screen that request this type.
    val vm: AccountEditVM = viewModel()
    // The when has no else branch, so the compiler requires every AccountEditPageMode value to map
    // to a title. The sub-account add and edit modes share their titles with their result
    // variants.
    val title = when (vm.pageMode) {
        // Other account types append 账户 only when their title lacks it: a title X账户 yields 新建X账户,
        // not 新建X账户账户.
        AccountEditPageMode.ADD_ACCOUNT_MODE -> "新建${
            when (vm.accountType) {
                AccountType.LIABILITY -> "${stringResource(R.string.trans_common_res_id_154)}账户"
                AccountType.DEBT -> "${stringResource(R.string.trans_common_res_id_155)}账户"
                else -> "${vm.accountType.title}${if (vm.accountType.title.endsWith("账户")) "" else "账户"}"
            }
        }"
        AccountEditPageMode.EDIT_ACCOUNT_MODE -> stringResource(R.string.trans_common_res_id_215)
        AccountEditPageMode.ADD_SUB_ACCOUNT_MODE, AccountEditPageMode.ADD_SUB_ACCOUNT_RESULT_MODE -> stringResource(
            R.string.AddOrEditAccountActivity_res_id_50
        )
        AccountEditPageMode.EDIT_SUB_ACCOUNT_MODE, AccountEditPageMode.EDIT_SUB_ACCOUNT_RESULT_MODE -> stringResource(
            R.string.trans_common_res_id_220
        )
    }
    // Runs on every recomposition and passes the current title to the view model.
    vm.setParentId(title)
    BaseTopAppBar(title = title,
        leftContent = {
            Icon(
                painter = painterResource(DrawableResources.CommonIcons.back),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .noRippleClickable {
                        // The toolbar does nothing else on this click, so the caller's onFinish
                        // alone decides what back does.
                        onFinish()
                    },
                tint = SCThemeHolder.colors.icon.toolbar,
            )
        }, rightContent = {
            title2(
                text = stringResource(R.string.trans_common_res_id_201),
                modifier = Modifier.noRippleClickable {
                    // Submission is left entirely to the caller's onSubmit.
                    onSubmit()
                },
                style = TextStyle(color = SCThemeHolder.colors.text.toolbarAction),
            )
        })

}
