/*
 * Declares the Koin graph: one RemoteDataSource singleton feeds both repository singletons, and
 * each view model takes its repository through get().
 */
package calc.common.core.base.di

import app.repository.datasource.FeedbackRepository
import app.repository.datasource.MainRepository
import app.repository.datasource.RemoteDataSource
import com.rs.calculator.everyday.vm.FeedbackViewModel
import com.rs.calculator.everyday.vm.MainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val dataModule = module {
    single { RemoteDataSource() }
    single { MainRepository(get()) }
    single { FeedbackRepository(get()) }
}

val viewModelModule = module {
    viewModel { MainViewModel(get()) }
    viewModel { FeedbackViewModel(get()) }
}

/**
 * Both modules have to be loaded together, since the view models' get() calls resolve from
 * dataModule.
 */
val appModules = listOf(dataModule, viewModelModule)
