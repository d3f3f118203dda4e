package com.beltezo.account.ui.editphone

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import unnamed.EventTracker

/**
 * 修改手机号主页面
 */
@Composable
fun EditPhoneBindingUI(
    initTarget: EditPhoneUIRouter,
    from: String,
    vm: EditPhoneBindingVM,
    onBack: (step: Int, onRealBack: () -> Boolean) -> Unit,
    onSelectAreaCode: () -> Unit,
) {
    val navController = rememberNavController()
    val context = LocalContext.current
    val accountInfo by vm.accountInfo2Flow.collectAsState()
    val countDownState by vm.sendingState.collectAsState()
    val buttonState by vm.buttonState.collectAsState()
    val routeState by vm.bindEventFlow.collectAsState(EditPhoneBindingVM.RouteEvent.Reset)
    val keyboardState by vm.keyboardStateFlow.collectAsState(EditPhoneBindingVM.KeyboardState.None)
    // Remembered so each recomposition passes the same lambda; popBackStack's Boolean result
    // matches the onRealBack signature.
    val backHandler = remember { { navController.popBackStack() } }

    // Keyed on the event, so each distinct event navigates once; the Reset initial value keeps the
    // first composition from navigating.
    LaunchedEffect(routeState) {
        when (routeState) {
            is EditPhoneBindingVM.RouteEvent.BindPhone -> {
                navController.navigate(
                    route = "${EditPhoneUIRouter.BindingPhone.path}?isRebind=${(routeState as EditPhoneBindingVM.RouteEvent.BindPhone).isReBind}"
                )
            }

            EditPhoneBindingVM.RouteEvent.Reset -> {}
        }
    }
    // Keyed on Unit so the listener is added once for this composition, not on every
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.route == EditPhoneUIRouter.BindingPhone.path) {
                EventTracker.logViewWithExtra("绑定手机号页", from)
            }
        }
    }

    // System back is not popped here: the caller gets the current step and decides whether to call
    // backHandler.
    BackHandler {
        // Step codes: 1 PhoneInfo, 2 BindingPhone, 3 UnBindingPhone, 4 ChangePhone, 0 for any
        // other route or no destination.
        val step = when (navController.currentDestination?.route) {
            EditPhoneUIRouter.BindingPhone.path -> 2
            EditPhoneUIRouter.UnBindingPhone.path -> 3
            EditPhoneUIRouter.ChangePhone.path -> 4
            EditPhoneUIRouter.PhoneInfo.path -> 1
            else -> 0
        }
        onBack(step, backHandler)
    }

    NavHost(
        navController = navController,
        startDestination = if (initTarget.path == EditPhoneUIRouter.BindingPhone.path) EditPhoneUIRouter.BindingPhone.path + "?isRebind={isRebind}" else initTarget.path,
        enterTransition = { editPhoneEnterTransition() },
        exitTransition = { editPhoneExitTransition() },
        popEnterTransition = { editPhonePopEnterTransition() },
        popExitTransition = { editPhonePopExitTransition() },
    ) {
        composable(
            EditPhoneUIRouter.PhoneInfo.path
        ) {
            phoneInfoContent(
                vm,
                onBack,
                backHandler,
                accountInfo,
                navController
            )
        }

        composable(
            EditPhoneUIRouter.ChangePhone.path
        ) {
            changePhoneContent(vm, onBack, backHandler, countDownState, buttonState)
        }

        composable(
            EditPhoneUIRouter.UnBindingPhone.path
        ) {
            unBindPhoneContent(vm, onBack, backHandler, countDownState, buttonState)
        }

        composable(
            "${EditPhoneUIRouter.BindingPhone.path}?isRebind={isRebind}",
            arguments = listOf(
                navArgument("isRebind") {
                    type = NavType.BoolType
                    // Used when the route carries no isRebind query, e.g. the start destination.
                    defaultValue = false
                },
                navArgument("oldCaptcha") {
                    type = NavType.StringType
                    nullable = true
                },
            ),
        ) {
            bindPhoneContent(
                vm,
                onBack,
                backHandler,
                onSelectAreaCode,
                accountInfo,
                countDownState,
                buttonState,
                keyboardState,
                context,
                from,
            )
        }
    }
}
