/*
 * Builds the basic-data view models from a single shared BasicDataManager. The manager is backed
 * by a BasicDataDatabaseSource on the application context. getInstance lazily creates one factory,
 * and create hands that repository to whichever supported view model is requested.
 */
package com.beltezo.biz.basicdatamanagement.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.beltezo.base.mvvm.BaseViewModel
import unnamed.BaseApplication
import unnamed.BasicDataDatabaseSource
import unnamed.BasicDataManager

class BasicDataViewModelFactory(private val repository: BasicDataManager) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Branches are checked top to bottom with isAssignableFrom, so a request for a shared
     * supertype such as BaseViewModel would match SettingViewModel first. Unlisted classes throw
     * IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel: BaseViewModel = when {
            modelClass.isAssignableFrom(SettingViewModel::class.java) -> SettingViewModel(
                repository
            )
            modelClass.isAssignableFrom(CategoryViewModel::class.java) -> CategoryViewModel(
                repository
            )
            modelClass.isAssignableFrom(CorporationViewModel::class.java) -> CorporationViewModel(
                repository
            )
            modelClass.isAssignableFrom(MemberViewModel::class.java) -> MemberViewModel(repository)
            modelClass.isAssignableFrom(ProjectViewModel::class.java) -> ProjectViewModel(repository)
            else -> throw IllegalArgumentException(
                "Unknown ViewModel class: " + modelClass.name
            )
        }
        // The cast is unchecked; it is sound only because each branch builds the requested class.
        return  viewModel as T
    }

    companion object{
        @Volatile
        private var instance: BasicDataViewModelFactory? = null

        fun getInstance(): BasicDataViewModelFactory {
            // Double-checked locking with the @Volatile field means concurrent first callers still
            // end up sharing one instance.
            return instance ?: synchronized(this) {
                instance ?: (BasicDataViewModelFactory(BasicDataManager(BasicDataDatabaseSource(
                    BaseApplication.context)))).also { instance = it}
            }
        }
    }
}
