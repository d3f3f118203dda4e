/*
 * These are lazy delegates that fetch a BaseViewModel subclass from an activity's or a fragment's
 * ViewModelStore the first time they are read. Every path ends in obtainViewModel, which builds a
 * ViewModelProvider, gets the model and, if no observers exist yet, binds its errorLiveData and
 * messageLiveData to the owner. Error texts go to ToastUtil.show. Non-empty messages go to
 * LoadingDialogManager.showDialog and empty ones to dismissDialog. Because nothing runs until the
 * value is read, the owner must be ready at that time.
 */
package com.beltezo.base.mvvm

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass
import unnamed.LoadingDialogManager
import unnamed.ToastUtil

fun <T : BaseViewModel> AppCompatActivity.activityViewModel(vmClazz: KClass<T>): Lazy<T> {
    return lazy {
        obtainViewModel(vmClazz, this@activityViewModel)
    }
}

fun <T : BaseViewModel> Fragment.parentActivityViewModel(
    vmClazz: KClass<T>
): Lazy<T> {
    return lazy {
        // activity!! throws if the fragment is not attached when the value is first read; both the
        // model and its observers belong to the activity.
        obtainViewModel(vmClazz, activity!!)
    }
}

fun <T : BaseViewModel> Fragment.fragmentViewModel(
    vmClazz: KClass<T>,
    factory: ViewModelProvider.Factory? = null
): Lazy<T> {
    return lazy {
        obtainViewModel(vmClazz, this@fragmentViewModel, factory)
    }
}

/**
 * The same delegates in the form the screens call them: ViewModelUtil.activityViewModel(this, X::class).
 * An activity gets a model of its own; a fragment gets one of its own too, except through
 * parentActivityViewModel, which shares its activity's.
 */
object ViewModelUtil {
    @JvmStatic
    fun <T : BaseViewModel> activityViewModel(activity: AppCompatActivity, vmClazz: KClass<T>): Lazy<T> =
        activity.activityViewModel(vmClazz)

    @JvmStatic
    fun <T : BaseViewModel> parentActivityViewModel(fragment: Fragment, vmClazz: KClass<T>): Lazy<T> =
        fragment.parentActivityViewModel(vmClazz)

    @JvmStatic
    @JvmOverloads
    fun <T : BaseViewModel> fragmentViewModel(
        fragment: Fragment,
        vmClazz: KClass<T>,
        factory: ViewModelProvider.Factory? = null
    ): Lazy<T> = fragment.fragmentViewModel(vmClazz, factory)

    /**
     * This is an alias of activityViewModel.
     */
    @JvmStatic
    fun <T : BaseViewModel> lazyViewModel(activity: AppCompatActivity, vmClazz: KClass<T>): Lazy<T> =
        activity.activityViewModel(vmClazz)

    /**
     * The fragment's own store is used, with no factory.
     */
    @JvmStatic
    fun <T : BaseViewModel> lazyViewModel(fragment: Fragment, vmClazz: KClass<T>): Lazy<T> =
        fragment.fragmentViewModel(vmClazz)

    @JvmStatic
    fun <T : BaseViewModel> viewModel(activity: AppCompatActivity, vmClazz: KClass<T>): Lazy<T> =
        activity.activityViewModel(vmClazz)

    @JvmStatic
    fun <T : BaseViewModel> viewModelLazy(activity: AppCompatActivity, vmClazz: KClass<T>): Lazy<T> =
        activity.activityViewModel(vmClazz)

    /**
     * Same as fragmentViewModel without a factory.
     */
    @JvmStatic
    fun <T : BaseViewModel> createViewModel(fragment: Fragment, vmClazz: KClass<T>): Lazy<T> =
        fragment.fragmentViewModel(vmClazz)
}

private fun <T : BaseViewModel> obtainViewModel(
    vmClazz: KClass<T>,
    owner: LifecycleOwner,
    factory: ViewModelProvider.Factory? = null
): T {
    // A given factory is used; otherwise the provider falls back to the owner's default factory.
    val provider = when {
        owner is ViewModelStoreOwner && factory != null -> {
            ViewModelProvider(owner, factory)
        }
        owner is ViewModelStoreOwner -> {
            ViewModelProvider(owner)
        }
        else -> {
            throw RuntimeException("owner 必须实现 ViewModelStoreOwner")
        }
    }
    val model: BaseViewModel = provider.get(vmClazz.java)
    // Observers are attached only once per model, so when several owners share one, say an
    // activity and then its fragment through parentActivityViewModel, toasts and dialogs stay
    // bound to the first owner.
    if (!model.errorLiveData.hasObservers()) {
        model.errorLiveData.observe(owner) {
            ToastUtil.show(it!!)
        }
    }
    if (!model.messageLiveData.hasObservers()) {
        model.messageLiveData.observe(owner) {
            // Null or "" means the loading dialog is dismissed, which is what vmLiveData and
            // onCleared produce.
            if (it.isNullOrEmpty()) {
                LoadingDialogManager.dismissDialog(owner)
            } else {
                LoadingDialogManager.showDialog(owner, it)
            }
        }
    }
    @Suppress("UNCHECKED_CAST")
    return model as T
}
