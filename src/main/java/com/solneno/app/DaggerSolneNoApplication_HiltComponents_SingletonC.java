/*
 * Wires the application's object graph. A root component built from the application context
 * creates, on first use, one shared instance each of the session store, HTTP client, JSON codec,
 * Retrofit, API, database, connectivity observer and repository, plus a factory for SyncWorker.
 * Child components for retained activity state, activities, fragments, views, view models and
 * services come from builders that hold references to their parents, so every child resolves
 * shared objects from the same root. Each component's SwitchingProvider uses an integer id to
 * choose which object its get() builds, and initialize wires all providers before any get(). View
 * models are looked up by class name in two parallel 54-entry maps: one lists the available keys
 * and the other supplies a new instance per request, and every view model receives the single
 * repository.
 */
package com.solneno.app;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.solneno.app.data.local.SolneNoDao;
import com.solneno.app.data.local.SolneNoDatabase;
import com.solneno.app.data.local.ConnectivityObserver;
import com.solneno.app.data.local.SessionStore;
import com.solneno.app.data.remote.SolneNoApi;
import com.solneno.app.data.repository.SolneNoRepository;
import com.solneno.app.di.AppModule_ApiFactory;
import com.solneno.app.di.AppModule_DaoFactory;
import com.solneno.app.di.AppModule_DatabaseFactory;
import com.solneno.app.di.AppModule_JsonFactory;
import com.solneno.app.di.AppModule_OkHttpFactory;
import com.solneno.app.di.AppModule_RetrofitFactory;
import com.solneno.app.push.SolneNoMessagingService;
import com.solneno.app.push.SolneNoMessagingService_MembersInjector;
import com.solneno.app.sync.SyncWorker;
import com.solneno.app.sync.SyncWorker_AssistedFactory;
import com.solneno.app.ui.components.ConnectivityViewModel;
import com.solneno.app.ui.components.ConnectivityViewModel_HiltModules;
import com.solneno.app.ui.components.ConnectivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.components.ConnectivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.auth.AuthViewModel;
import com.solneno.app.ui.screens.auth.AuthViewModel_HiltModules;
import com.solneno.app.ui.screens.auth.AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.auth.AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.auth.ForgotPasswordViewModel;
import com.solneno.app.ui.screens.auth.ForgotPasswordViewModel_HiltModules;
import com.solneno.app.ui.screens.auth.ForgotPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.auth.ForgotPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.dashboard.CustomizeDashboardViewModel;
import com.solneno.app.ui.screens.dashboard.CustomizeDashboardViewModel_HiltModules;
import com.solneno.app.ui.screens.dashboard.CustomizeDashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.dashboard.CustomizeDashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.dashboard.DashboardViewModel;
import com.solneno.app.ui.screens.dashboard.DashboardViewModel_HiltModules;
import com.solneno.app.ui.screens.dashboard.DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.dashboard.DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.finance.AdvancesViewModel;
import com.solneno.app.ui.screens.finance.AdvancesViewModel_HiltModules;
import com.solneno.app.ui.screens.finance.AdvancesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.finance.AdvancesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.finance.CashFlowViewModel;
import com.solneno.app.ui.screens.finance.CashFlowViewModel_HiltModules;
import com.solneno.app.ui.screens.finance.CashFlowViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.finance.CashFlowViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.finance.DayCloseViewModel;
import com.solneno.app.ui.screens.finance.DayCloseViewModel_HiltModules;
import com.solneno.app.ui.screens.finance.DayCloseViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.finance.DayCloseViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.halkhata.HalkhataViewModel;
import com.solneno.app.ui.screens.halkhata.HalkhataViewModel_HiltModules;
import com.solneno.app.ui.screens.halkhata.HalkhataViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.halkhata.HalkhataViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.home.HomeViewModel;
import com.solneno.app.ui.screens.home.HomeViewModel_HiltModules;
import com.solneno.app.ui.screens.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.loyalty.LoyaltyViewModel;
import com.solneno.app.ui.screens.loyalty.LoyaltyViewModel_HiltModules;
import com.solneno.app.ui.screens.loyalty.LoyaltyViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.loyalty.LoyaltyViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.notes.NotesViewModel;
import com.solneno.app.ui.screens.notes.NotesViewModel_HiltModules;
import com.solneno.app.ui.screens.notes.NotesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.notes.NotesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.notifications.NotificationsViewModel;
import com.solneno.app.ui.screens.notifications.NotificationsViewModel_HiltModules;
import com.solneno.app.ui.screens.notifications.NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.notifications.NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.orders.OrdersViewModel;
import com.solneno.app.ui.screens.orders.OrdersViewModel_HiltModules;
import com.solneno.app.ui.screens.orders.OrdersViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.orders.OrdersViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.parties.PartiesViewModel;
import com.solneno.app.ui.screens.parties.PartiesViewModel_HiltModules;
import com.solneno.app.ui.screens.parties.PartiesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.parties.PartiesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.parties.PartyLedgerViewModel;
import com.solneno.app.ui.screens.parties.PartyLedgerViewModel_HiltModules;
import com.solneno.app.ui.screens.parties.PartyLedgerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.parties.PartyLedgerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.parties.PartyStatementViewModel;
import com.solneno.app.ui.screens.parties.PartyStatementViewModel_HiltModules;
import com.solneno.app.ui.screens.parties.PartyStatementViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.parties.PartyStatementViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.pos.PosViewModel;
import com.solneno.app.ui.screens.pos.PosViewModel_HiltModules;
import com.solneno.app.ui.screens.pos.PosViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.pos.PosViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.products.BrandsViewModel;
import com.solneno.app.ui.screens.products.BrandsViewModel_HiltModules;
import com.solneno.app.ui.screens.products.BrandsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.products.BrandsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.products.CategoriesViewModel;
import com.solneno.app.ui.screens.products.CategoriesViewModel_HiltModules;
import com.solneno.app.ui.screens.products.CategoriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.products.CategoriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.products.ProductsViewModel;
import com.solneno.app.ui.screens.products.ProductsViewModel_HiltModules;
import com.solneno.app.ui.screens.products.ProductsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.products.ProductsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.products.UnitsViewModel;
import com.solneno.app.ui.screens.products.UnitsViewModel_HiltModules;
import com.solneno.app.ui.screens.products.UnitsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.products.UnitsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.products.VariationsViewModel;
import com.solneno.app.ui.screens.products.VariationsViewModel_HiltModules;
import com.solneno.app.ui.screens.products.VariationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.products.VariationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.reports.ReportsViewModel;
import com.solneno.app.ui.screens.reports.ReportsViewModel_HiltModules;
import com.solneno.app.ui.screens.reports.ReportsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.reports.ReportsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.salary.SalaryViewModel;
import com.solneno.app.ui.screens.salary.SalaryViewModel_HiltModules;
import com.solneno.app.ui.screens.salary.SalaryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.salary.SalaryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.settings.PayMethodsViewModel;
import com.solneno.app.ui.screens.settings.PayMethodsViewModel_HiltModules;
import com.solneno.app.ui.screens.settings.PayMethodsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.settings.PayMethodsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.settings.PlanPrinterViewModel;
import com.solneno.app.ui.screens.settings.PlanPrinterViewModel_HiltModules;
import com.solneno.app.ui.screens.settings.PlanPrinterViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.settings.PlanPrinterViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.settings.SettingsViewModel;
import com.solneno.app.ui.screens.settings.SettingsViewModel_HiltModules;
import com.solneno.app.ui.screens.settings.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.settings.SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.settings.SlipSettingsViewModel;
import com.solneno.app.ui.screens.settings.SlipSettingsViewModel_HiltModules;
import com.solneno.app.ui.screens.settings.SlipSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.settings.SlipSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.staff.AttendanceViewModel;
import com.solneno.app.ui.screens.staff.AttendanceViewModel_HiltModules;
import com.solneno.app.ui.screens.staff.AttendanceViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.staff.AttendanceViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.sync.SyncConflictViewModel;
import com.solneno.app.ui.screens.sync.SyncConflictViewModel_HiltModules;
import com.solneno.app.ui.screens.sync.SyncConflictViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.sync.SyncConflictViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.AbcViewModel;
import com.solneno.app.ui.screens.tools.AbcViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.AbcViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.AbcViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.AccountingViewModel;
import com.solneno.app.ui.screens.tools.AccountingViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.AccountingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.AccountingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.BatchViewModel;
import com.solneno.app.ui.screens.tools.BatchViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.BatchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.BatchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.BusinessCardViewModel;
import com.solneno.app.ui.screens.tools.BusinessCardViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.BusinessCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.BusinessCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.BusinessViewModel;
import com.solneno.app.ui.screens.tools.BusinessViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.BusinessViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.BusinessViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.CatalogViewModel;
import com.solneno.app.ui.screens.tools.CatalogViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.CatalogViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.CatalogViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.ChequeViewModel;
import com.solneno.app.ui.screens.tools.ChequeViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.ChequeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.ChequeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.DataImportViewModel;
import com.solneno.app.ui.screens.tools.DataImportViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.DataImportViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.DataImportViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.DeliveryViewModel;
import com.solneno.app.ui.screens.tools.DeliveryViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.DeliveryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.DeliveryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.ForecastViewModel;
import com.solneno.app.ui.screens.tools.ForecastViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.ForecastViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.ForecastViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.GreetingsViewModel;
import com.solneno.app.ui.screens.tools.GreetingsViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.GreetingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.GreetingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.HomeAlertsViewModel;
import com.solneno.app.ui.screens.tools.HomeAlertsViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.HomeAlertsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.HomeAlertsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.InstallmentViewModel;
import com.solneno.app.ui.screens.tools.InstallmentViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.InstallmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.InstallmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.QuotesViewModel;
import com.solneno.app.ui.screens.tools.QuotesViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.QuotesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.QuotesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.ReferralViewModel;
import com.solneno.app.ui.screens.tools.ReferralViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.ReferralViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.ReferralViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.RemindersViewModel;
import com.solneno.app.ui.screens.tools.RemindersViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.RemindersViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.RemindersViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.StaffManageViewModel;
import com.solneno.app.ui.screens.tools.StaffManageViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.StaffManageViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.StaffManageViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.TutorialsViewModel;
import com.solneno.app.ui.screens.tools.TutorialsViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.TutorialsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.TutorialsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.tools.WarehousesViewModel;
import com.solneno.app.ui.screens.tools.WarehousesViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.WarehousesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.tools.WarehousesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.transactions.NewTransactionViewModel;
import com.solneno.app.ui.screens.transactions.NewTransactionViewModel_HiltModules;
import com.solneno.app.ui.screens.transactions.NewTransactionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.transactions.NewTransactionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.transactions.TransactionsViewModel;
import com.solneno.app.ui.screens.transactions.TransactionsViewModel_HiltModules;
import com.solneno.app.ui.screens.transactions.TransactionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.transactions.TransactionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.screens.warranty.WarrantyViewModel;
import com.solneno.app.ui.screens.warranty.WarrantyViewModel_HiltModules;
import com.solneno.app.ui.screens.warranty.WarrantyViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.screens.warranty.WarrantyViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solneno.app.ui.theme.ThemeViewModel;
import com.solneno.app.ui.theme.ThemeViewModel_HiltModules;
import com.solneno.app.ui.theme.ThemeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solneno.app.ui.theme.ThemeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds no state of its own. The private constructor prevents instantiation, so the only way in is
 * builder(), which yields the root component that every other component class below hangs from.
 */
public final class DaggerSolneNoApplication_HiltComponents_SingletonC {
  private DaggerSolneNoApplication_HiltComponents_SingletonC() {
  }

  /**
   * Returns a fresh Builder on every call. Two separately built roots are independent graphs, each
   * with its own session store, database and repository, so objects from two such graphs never
   * share instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one module the root needs. build() refuses to run until it is supplied, because
   * the session store, HTTP client, database, connectivity observer, repository and some view
   * models all read the application context through it.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Passing null throws NullPointerException here rather than at build(). Calling this twice
     * keeps only the last module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public SolneNoApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException naming ApplicationContextModule if the setter was never
      // called, so a missing context fails here and not later inside some provider.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Each build() makes a new root whose providers are wired but empty. Nothing is constructed
      // yet, because every singleton is created on its first get().
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Root component: it owns the singleton providers, and every child component and provider keeps
   * a reference to it. Its only state is the module and the provider fields, and each of those
   * fields is assigned once by initialize during construction.
   */
  private static final class SingletonCImpl extends SolneNoApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self-reference handed to each SwitchingProvider and child builder, so they reach sibling
     * providers through one named field. Field initializers run before the constructor body, so
     * this is already set when initialize passes it on.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each field below holds a DoubleCheck-wrapped SwitchingProvider. The wrapped object is built
     * on the first get() under a lock, and the same instance goes to every later caller in every
     * child component.
     */
    private Provider<SessionStore> sessionStoreProvider;

    private Provider<OkHttpClient> okHttpProvider;

    private Provider<Json> jsonProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<SolneNoApi> apiProvider;

    private Provider<SolneNoDatabase> databaseProvider;

    private Provider<ConnectivityObserver> connectivityObserverProvider;

    /**
     * Every consumer shown here that needs the repository reads it from this one field: all view
     * models, the messaging service, MainActivity and SyncWorker, the last two through a Lazy.
     * They therefore all share a single repository per root.
     */
    private Provider<SolneNoRepository> solneNoRepositoryProvider;

    /**
     * Wrapped in SingleCheck rather than DoubleCheck, so the result is memoized without locking.
     * Concurrent first calls could each build a factory object, but any such object only reads the
     * root's shared providers and behaves the same way.
     */
    private Provider<SyncWorker_AssistedFactory> syncWorker_AssistedFactoryProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // Must run inside the constructor before the instance is used. Every provider field starts
      // null, and a get() reached through a null field would throw NullPointerException.
      initialize(applicationContextModuleParam);

    }

    /**
     * Not memoized: each call asks AppModule_DaoFactory for a DAO from the single database, which
     * databaseProvider builds on its first use. SyncWorker.create and the repository case both
     * call this, so whichever of them runs first opens the database.
     */
    private SolneNoDao solneNoDao() {
      return AppModule_DaoFactory.dao(databaseProvider.get());
    }

    /**
     * Declared with the javax Provider value type that the worker-factory module expects, while
     * the stored field uses Dagger's internal Provider type.
     */
    private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      // The key must equal SyncWorker's fully qualified class name exactly, because the lookup
      // uses the name string of the requested worker class. If SyncWorker is moved or renamed,
      // this string must change with it or the worker gets no factory here. The raw Provider cast
      // lets the SyncWorker_AssistedFactory provider stand in for the wildcard
      // WorkerAssistedFactory value type.
      return Collections.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>singletonMap("com.solneno.app.sync.SyncWorker", ((Provider) syncWorker_AssistedFactoryProvider));
    }

    /**
     * Each call creates a new HiltWorkerFactory over a new map. The only caller is
     * injectSolneNoApplication2, so one factory is made per application injection.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    /**
     * The assignment order here need not follow dependency order, because a SwitchingProvider
     * reads its sibling fields only inside get(). For example, apiProvider (id 1) is assigned
     * after retrofitProvider (id 2), and solneNoRepositoryProvider (id 7) after
     * connectivityObserverProvider (id 8). What matters is that all nine fields are set before the
     * first get(). The id passed to each SwitchingProvider, not its position in this list, selects
     * the case that builds the object.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.sessionStoreProvider = DoubleCheck.provider(new SwitchingProvider<SessionStore>(singletonCImpl, 4));
      this.okHttpProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 3));
      this.jsonProvider = DoubleCheck.provider(new SwitchingProvider<Json>(singletonCImpl, 5));
      this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 2));
      this.apiProvider = DoubleCheck.provider(new SwitchingProvider<SolneNoApi>(singletonCImpl, 1));
      this.databaseProvider = DoubleCheck.provider(new SwitchingProvider<SolneNoDatabase>(singletonCImpl, 6));
      this.connectivityObserverProvider = DoubleCheck.provider(new SwitchingProvider<ConnectivityObserver>(singletonCImpl, 8));
      this.solneNoRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SolneNoRepository>(singletonCImpl, 7));
      // Last assignment; after it, no provider field of the root is null.
      this.syncWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SyncWorker_AssistedFactory>(singletonCImpl, 0));
    }

    /**
     * Called with the application instance; it forwards to the private helper that sets the worker
     * factory and the connectivity field.
     */
    @Override
    public void injectSolneNoApplication(SolneNoApplication solneNoApplication) {
      injectSolneNoApplication2(solneNoApplication);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    private SolneNoApplication injectSolneNoApplication2(SolneNoApplication instance) {
      // hiltWorkerFactory() builds only the lookup map of providers, so no SyncWorker and no
      // repository are created at this point. ConnectivityObserver is resolved here, though, which
      // builds it during application injection. This is the same instance later passed to
      // SolneNoRepository and read by the connectivity-aware code.
      SolneNoApplication_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      SolneNoApplication_MembersInjector.injectConnectivity(instance, connectivityObserverProvider.get());
      return instance;
    }

    /**
     * One class serves every singleton binding: the id stored at construction selects which object
     * get() builds. It does no caching itself. Once-only behaviour comes from the DoubleCheck or
     * SingleCheck wrapper that initialize puts around each instance, so get() on an unwrapped
     * SwitchingProvider would build a new object every time.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Ranges from 0 to 8, matching the cases below. initialize fixes which type goes with which
       * id, and the unchecked casts in get() rely on that pairing.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The cast to T is unchecked. If initialize paired an id with the wrong type parameter,
        // the mismatch would surface only as a ClassCastException where the caller uses the
        // result, not here.
        switch (id) {
          case 0: // com.solneno.app.sync.SyncWorker_AssistedFactory 
          // The anonymous factory keeps no per-worker state. It captures singletonCImpl and builds
          // workers on demand.
          return (T) new SyncWorker_AssistedFactory() {
            @Override
            public SyncWorker create(Context context2, WorkerParameters params2) {
              // Each call returns a new SyncWorker with the caller's context and parameters, the
              // shared API and Json instances, and a DAO from solneNoDao(). These eager arguments
              // build the API chain and the database if they don't exist yet. The repository
              // arrives as a Lazy over the scoped provider, so creating the worker does not build
              // the repository. The first get() on the Lazy does that, or returns the existing
              // singleton.
              return new SyncWorker(context2, params2, singletonCImpl.apiProvider.get(), singletonCImpl.solneNoDao(), singletonCImpl.jsonProvider.get(), DoubleCheck.lazy(singletonCImpl.solneNoRepositoryProvider));
            }
          };

          case 1: // com.solneno.app.data.remote.SolneNoApi 
          // The dependency chain runs from the api to Retrofit, from Retrofit to OkHttpClient and
          // Json, and from OkHttpClient to the application context and SessionStore. The first
          // request for SolneNoApi therefore builds SessionStore, OkHttpClient, Json and Retrofit
          // on demand, in that order of need. If anything in this chain came to depend back on the
          // api or the repository, these cases would recurse into each other.
          return (T) AppModule_ApiFactory.api(singletonCImpl.retrofitProvider.get());

          case 2: // retrofit2.Retrofit 
          // Needs the HTTP client and Json, both singletons, so this Retrofit and the API it
          // produces share one client and codec with the rest of the graph. Java evaluates
          // arguments left to right, so on a cold start the client, and through it the session
          // store, is built before Json.
          return (T) AppModule_RetrofitFactory.retrofit(singletonCImpl.okHttpProvider.get(), singletonCImpl.jsonProvider.get());

          case 3: // okhttp3.OkHttpClient 
          // The client receives the application context and the shared SessionStore. The same
          // store instance later goes to the repository, MainActivity and several view models.
          return (T) AppModule_OkHttpFactory.okHttp(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.sessionStoreProvider.get());

          case 4: // com.solneno.app.data.local.SessionStore 
          // SessionStore needs only the application context, so requesting it first builds nothing
          // else in the graph. It is a leaf of the dependency chain.
          return (T) new SessionStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // kotlinx.serialization.json.Json 
          // No dependencies. The same Json instance goes to Retrofit, the repository and every
          // SyncWorker.
          return (T) AppModule_JsonFactory.json();

          case 6: // com.solneno.app.data.local.SolneNoDatabase 
          // Built from the application context only. The database is opened once per root, and
          // solneNoDao() derives a DAO from it on each call.
          return (T) AppModule_DatabaseFactory.database(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.solneno.app.data.repository.SolneNoRepository 
          // Cold-start trace of the arguments, left to right. First the API, which builds the
          // session store, HTTP client, Json and Retrofit. Then the DAO, which builds the
          // database. Then the cached session store and Json, then the connectivity observer,
          // already cached if application injection ran first, then the context. The DoubleCheck
          // wrapper makes this whole sequence run once; a second thread asking meanwhile waits on
          // the lock and receives the same repository.
          return (T) new SolneNoRepository(singletonCImpl.apiProvider.get(), singletonCImpl.solneNoDao(), singletonCImpl.sessionStoreProvider.get(), singletonCImpl.jsonProvider.get(), singletonCImpl.connectivityObserverProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.solneno.app.data.local.ConnectivityObserver 
          // Needs only the application context, so resolving it during application injection does
          // not pull in the network or database chain.
          return (T) new ConnectivityObserver(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Reached only if initialize passed an id outside 0 to 8; the AssertionError carries the
          // bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builder for the retained component. A null passed to the setter throws NullPointerException at
   * once, and build() throws IllegalStateException if no SavedStateHandleHolder was set.
   */
  private static final class ActivityRetainedCBuilder implements SolneNoApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public SolneNoApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Sits between the root and the activity components. It owns one ActivityRetainedLifecycle and
   * passes itself to each activity builder and, through those, to the view-model builders.
   */
  private static final class ActivityRetainedCImpl extends SolneNoApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck keeps the lifecycle to a single object per retained component, so
      // getActivityRetainedLifecycle returns the same object on every call.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A fresh builder per call, tied to this retained component and to the root.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-switching scheme as the root's. Id 0 is the only case, so any other id fails with
     * AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Delegates to the retained-component manager's lifecycle module. The DoubleCheck
          // wrapper in initialize is what limits the result to one object per retained component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Activity builder: the setter rejects a null Activity, and build() rejects one that was never
   * set.
   */
  private static final class ActivityCBuilder implements SolneNoApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public SolneNoApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Per-activity component. It injects MainActivity and supplies view-model factories, fragment
   * builders and view builders, passing its parents along to each.
   */
  private static final class ActivityCImpl extends SolneNoApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call builds a new factory-factory holding a fresh key map and a new ViewModelCBuilder
      // bound to this activity's retained component. View models created through it therefore take
      // their singletons from the same root and their retained scope from the same retained
      // component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Lists which view-model classes are available. LazyClassKeyMap keys them by class-name
      // strings so a Class can be matched without loading all 54 classes up front. The keys must
      // stay in step with getHiltViewModelMap in the view-model component: a class listed here but
      // missing there has no provider to build it. The map is rebuilt on every call, and 54 is the
      // exact entry count, used as the initial size.
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(54).put(AbcViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AbcViewModel_HiltModules.KeyModule.provide()).put(AccountingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccountingViewModel_HiltModules.KeyModule.provide()).put(AdvancesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AdvancesViewModel_HiltModules.KeyModule.provide()).put(AttendanceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AttendanceViewModel_HiltModules.KeyModule.provide()).put(AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AuthViewModel_HiltModules.KeyModule.provide()).put(BatchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BatchViewModel_HiltModules.KeyModule.provide()).put(BrandsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BrandsViewModel_HiltModules.KeyModule.provide()).put(BusinessCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BusinessCardViewModel_HiltModules.KeyModule.provide()).put(BusinessViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BusinessViewModel_HiltModules.KeyModule.provide()).put(CashFlowViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CashFlowViewModel_HiltModules.KeyModule.provide()).put(CatalogViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CatalogViewModel_HiltModules.KeyModule.provide()).put(CategoriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CategoriesViewModel_HiltModules.KeyModule.provide()).put(ChequeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChequeViewModel_HiltModules.KeyModule.provide()).put(ConnectivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ConnectivityViewModel_HiltModules.KeyModule.provide()).put(CustomizeDashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CustomizeDashboardViewModel_HiltModules.KeyModule.provide()).put(DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DashboardViewModel_HiltModules.KeyModule.provide()).put(DataImportViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DataImportViewModel_HiltModules.KeyModule.provide()).put(DayCloseViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DayCloseViewModel_HiltModules.KeyModule.provide()).put(DeliveryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeliveryViewModel_HiltModules.KeyModule.provide()).put(ForecastViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ForecastViewModel_HiltModules.KeyModule.provide()).put(ForgotPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ForgotPasswordViewModel_HiltModules.KeyModule.provide()).put(GreetingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GreetingsViewModel_HiltModules.KeyModule.provide()).put(HalkhataViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HalkhataViewModel_HiltModules.KeyModule.provide()).put(HomeAlertsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeAlertsViewModel_HiltModules.KeyModule.provide()).put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide()).put(InstallmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, InstallmentViewModel_HiltModules.KeyModule.provide()).put(LoyaltyViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoyaltyViewModel_HiltModules.KeyModule.provide()).put(NewTransactionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NewTransactionViewModel_HiltModules.KeyModule.provide()).put(NotesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NotesViewModel_HiltModules.KeyModule.provide()).put(NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NotificationsViewModel_HiltModules.KeyModule.provide()).put(OrdersViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OrdersViewModel_HiltModules.KeyModule.provide()).put(PartiesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PartiesViewModel_HiltModules.KeyModule.provide()).put(PartyLedgerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PartyLedgerViewModel_HiltModules.KeyModule.provide()).put(PartyStatementViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PartyStatementViewModel_HiltModules.KeyModule.provide()).put(PayMethodsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PayMethodsViewModel_HiltModules.KeyModule.provide()).put(PlanPrinterViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PlanPrinterViewModel_HiltModules.KeyModule.provide()).put(PosViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PosViewModel_HiltModules.KeyModule.provide()).put(ProductsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProductsViewModel_HiltModules.KeyModule.provide()).put(QuotesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, QuotesViewModel_HiltModules.KeyModule.provide()).put(ReferralViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ReferralViewModel_HiltModules.KeyModule.provide()).put(RemindersViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RemindersViewModel_HiltModules.KeyModule.provide()).put(ReportsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ReportsViewModel_HiltModules.KeyModule.provide()).put(SalaryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SalaryViewModel_HiltModules.KeyModule.provide()).put(SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingsViewModel_HiltModules.KeyModule.provide()).put(SlipSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SlipSettingsViewModel_HiltModules.KeyModule.provide()).put(StaffManageViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StaffManageViewModel_HiltModules.KeyModule.provide()).put(SyncConflictViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SyncConflictViewModel_HiltModules.KeyModule.provide()).put(ThemeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ThemeViewModel_HiltModules.KeyModule.provide()).put(TransactionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TransactionsViewModel_HiltModules.KeyModule.provide()).put(TutorialsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TutorialsViewModel_HiltModules.KeyModule.provide()).put(UnitsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UnitsViewModel_HiltModules.KeyModule.provide()).put(VariationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VariationsViewModel_HiltModules.KeyModule.provide()).put(WarehousesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WarehousesViewModel_HiltModules.KeyModule.provide()).put(WarrantyViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WarrantyViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a new ViewModelCBuilder each time. The caller must set both the SavedStateHandle
      // and the ViewModelLifecycle before build().
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // The fragment builder receives this activity component, so fragments can reach its
      // view-model factory and view builders.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views attached directly to the activity get a component holding the same three parents.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Injecting MainActivity resolves the session store at once, building it if nothing has yet.
     * The repository is handed over as a Lazy, so the activity can be injected without building
     * the API, database and repository chain. That chain is built on the activity's first get(),
     * which returns the root's single repository.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectSession(instance, singletonCImpl.sessionStoreProvider.get());
      MainActivity_MembersInjector.injectRepoLazy(instance, DoubleCheck.lazy(singletonCImpl.solneNoRepositoryProvider));
      return instance;
    }
  }

  /**
   * Builder for a view hosted inside a fragment. It carries all four ancestor components, and
   * build() requires the View.
   */
  private static final class ViewWithFragmentCBuilder implements SolneNoApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public SolneNoApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Holds references to its four ancestors and declares no injection methods.
   */
  private static final class ViewWithFragmentCImpl extends SolneNoApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment builder. build() throws IllegalStateException if no Fragment was set, and the setter
   * throws NullPointerException on null.
   */
  private static final class FragmentCBuilder implements SolneNoApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public SolneNoApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Per-fragment component. It adds no bindings of its own and relies on the activity component
   * for view models.
   */
  private static final class FragmentCImpl extends SolneNoApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates instead of building its own factory, so a fragment sees the same 54 view-model
      // keys as its activity and a ViewModelCBuilder bound to the same retained component.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes itself as the fragment parent, so views inside this fragment are linked to it and
      // to its activity.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Builder for a view attached to an activity without a fragment; build() requires the View.
   */
  private static final class ViewCBuilder implements SolneNoApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public SolneNoApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Holds its three ancestors and declares no injection methods.
   */
  private static final class ViewCImpl extends SolneNoApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Builder for one view-model component. ActivityCImpl hands a new one to each factory-factory it
   * creates.
   */
  private static final class ViewModelCBuilder implements SolneNoApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public SolneNoApplication_HiltComponents.ViewModelC build() {
      // Both inputs are required and may be set in either order. savedStateHandle is checked
      // first, so if both are missing the IllegalStateException names SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Owns one provider per view-model class. None of these providers is memoized, so each get()
   * constructs a new view model, and the singletons it receives come from the root. Adding a view
   * model means changing five places together: getViewModelKeys, a provider field here, an
   * assignment with a fresh id in an initialize method, an entry in getHiltViewModelMap, and a
   * matching switch case.
   */
  private static final class ViewModelCImpl extends SolneNoApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Plain SwitchingProviders without DoubleCheck. Each holds only an id and parent references
     * until it is asked for a view model.
     */
    private Provider<AbcViewModel> abcViewModelProvider;

    private Provider<AccountingViewModel> accountingViewModelProvider;

    private Provider<AdvancesViewModel> advancesViewModelProvider;

    private Provider<AttendanceViewModel> attendanceViewModelProvider;

    private Provider<AuthViewModel> authViewModelProvider;

    private Provider<BatchViewModel> batchViewModelProvider;

    private Provider<BrandsViewModel> brandsViewModelProvider;

    private Provider<BusinessCardViewModel> businessCardViewModelProvider;

    private Provider<BusinessViewModel> businessViewModelProvider;

    private Provider<CashFlowViewModel> cashFlowViewModelProvider;

    private Provider<CatalogViewModel> catalogViewModelProvider;

    private Provider<CategoriesViewModel> categoriesViewModelProvider;

    private Provider<ChequeViewModel> chequeViewModelProvider;

    private Provider<ConnectivityViewModel> connectivityViewModelProvider;

    private Provider<CustomizeDashboardViewModel> customizeDashboardViewModelProvider;

    private Provider<DashboardViewModel> dashboardViewModelProvider;

    private Provider<DataImportViewModel> dataImportViewModelProvider;

    private Provider<DayCloseViewModel> dayCloseViewModelProvider;

    private Provider<DeliveryViewModel> deliveryViewModelProvider;

    private Provider<ForecastViewModel> forecastViewModelProvider;

    private Provider<ForgotPasswordViewModel> forgotPasswordViewModelProvider;

    private Provider<GreetingsViewModel> greetingsViewModelProvider;

    private Provider<HalkhataViewModel> halkhataViewModelProvider;

    private Provider<HomeAlertsViewModel> homeAlertsViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<InstallmentViewModel> installmentViewModelProvider;

    private Provider<LoyaltyViewModel> loyaltyViewModelProvider;

    private Provider<NewTransactionViewModel> newTransactionViewModelProvider;

    private Provider<NotesViewModel> notesViewModelProvider;

    private Provider<NotificationsViewModel> notificationsViewModelProvider;

    private Provider<OrdersViewModel> ordersViewModelProvider;

    private Provider<PartiesViewModel> partiesViewModelProvider;

    private Provider<PartyLedgerViewModel> partyLedgerViewModelProvider;

    private Provider<PartyStatementViewModel> partyStatementViewModelProvider;

    private Provider<PayMethodsViewModel> payMethodsViewModelProvider;

    private Provider<PlanPrinterViewModel> planPrinterViewModelProvider;

    private Provider<PosViewModel> posViewModelProvider;

    private Provider<ProductsViewModel> productsViewModelProvider;

    private Provider<QuotesViewModel> quotesViewModelProvider;

    private Provider<ReferralViewModel> referralViewModelProvider;

    private Provider<RemindersViewModel> remindersViewModelProvider;

    private Provider<ReportsViewModel> reportsViewModelProvider;

    private Provider<SalaryViewModel> salaryViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<SlipSettingsViewModel> slipSettingsViewModelProvider;

    private Provider<StaffManageViewModel> staffManageViewModelProvider;

    private Provider<SyncConflictViewModel> syncConflictViewModelProvider;

    private Provider<ThemeViewModel> themeViewModelProvider;

    private Provider<TransactionsViewModel> transactionsViewModelProvider;

    private Provider<TutorialsViewModel> tutorialsViewModelProvider;

    private Provider<UnitsViewModel> unitsViewModelProvider;

    private Provider<VariationsViewModel> variationsViewModelProvider;

    private Provider<WarehousesViewModel> warehousesViewModelProvider;

    private Provider<WarrantyViewModel> warrantyViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // The three initialize methods assign all 54 provider fields between them (25, 25 and 4).
      // All three must run before getHiltViewModelMap is read, because that map copies the field
      // values at the moment it is built.
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);
      initialize3(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids here run 0 to 24 in alphabetical order of class name. Each id must match the switch
      // case that builds the same type; for example, 13 selects the ConnectivityViewModel case.
      this.abcViewModelProvider = new SwitchingProvider<AbcViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.accountingViewModelProvider = new SwitchingProvider<AccountingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.advancesViewModelProvider = new SwitchingProvider<AdvancesViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.attendanceViewModelProvider = new SwitchingProvider<AttendanceViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.authViewModelProvider = new SwitchingProvider<AuthViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.batchViewModelProvider = new SwitchingProvider<BatchViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.brandsViewModelProvider = new SwitchingProvider<BrandsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.businessCardViewModelProvider = new SwitchingProvider<BusinessCardViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.businessViewModelProvider = new SwitchingProvider<BusinessViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.cashFlowViewModelProvider = new SwitchingProvider<CashFlowViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.catalogViewModelProvider = new SwitchingProvider<CatalogViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.categoriesViewModelProvider = new SwitchingProvider<CategoriesViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.chequeViewModelProvider = new SwitchingProvider<ChequeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.connectivityViewModelProvider = new SwitchingProvider<ConnectivityViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.customizeDashboardViewModelProvider = new SwitchingProvider<CustomizeDashboardViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.dashboardViewModelProvider = new SwitchingProvider<DashboardViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.dataImportViewModelProvider = new SwitchingProvider<DataImportViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.dayCloseViewModelProvider = new SwitchingProvider<DayCloseViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.deliveryViewModelProvider = new SwitchingProvider<DeliveryViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.forecastViewModelProvider = new SwitchingProvider<ForecastViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.forgotPasswordViewModelProvider = new SwitchingProvider<ForgotPasswordViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.greetingsViewModelProvider = new SwitchingProvider<GreetingsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.halkhataViewModelProvider = new SwitchingProvider<HalkhataViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.homeAlertsViewModelProvider = new SwitchingProvider<HomeAlertsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.homeViewModelProvider = new SwitchingProvider<HomeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Continues the numbering from 25 through 49. A gap or a repeated id would make two fields
      // build the same class or leave a case unreachable.
      this.installmentViewModelProvider = new SwitchingProvider<InstallmentViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.loyaltyViewModelProvider = new SwitchingProvider<LoyaltyViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.newTransactionViewModelProvider = new SwitchingProvider<NewTransactionViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.notesViewModelProvider = new SwitchingProvider<NotesViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.notificationsViewModelProvider = new SwitchingProvider<NotificationsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.ordersViewModelProvider = new SwitchingProvider<OrdersViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.partiesViewModelProvider = new SwitchingProvider<PartiesViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.partyLedgerViewModelProvider = new SwitchingProvider<PartyLedgerViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.partyStatementViewModelProvider = new SwitchingProvider<PartyStatementViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.payMethodsViewModelProvider = new SwitchingProvider<PayMethodsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.planPrinterViewModelProvider = new SwitchingProvider<PlanPrinterViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.posViewModelProvider = new SwitchingProvider<PosViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.productsViewModelProvider = new SwitchingProvider<ProductsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.quotesViewModelProvider = new SwitchingProvider<QuotesViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.referralViewModelProvider = new SwitchingProvider<ReferralViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.remindersViewModelProvider = new SwitchingProvider<RemindersViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
      this.reportsViewModelProvider = new SwitchingProvider<ReportsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
      this.salaryViewModelProvider = new SwitchingProvider<SalaryViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42);
      this.settingsViewModelProvider = new SwitchingProvider<SettingsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 43);
      this.slipSettingsViewModelProvider = new SwitchingProvider<SlipSettingsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 44);
      this.staffManageViewModelProvider = new SwitchingProvider<StaffManageViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 45);
      this.syncConflictViewModelProvider = new SwitchingProvider<SyncConflictViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 46);
      this.themeViewModelProvider = new SwitchingProvider<ThemeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 47);
      this.transactionsViewModelProvider = new SwitchingProvider<TransactionsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 48);
      this.tutorialsViewModelProvider = new SwitchingProvider<TutorialsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 49);
    }

    @SuppressWarnings("unchecked")
    private void initialize3(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The final four ids, 50 to 53, complete the 54 entries that getHiltViewModelMap expects.
      this.unitsViewModelProvider = new SwitchingProvider<UnitsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 50);
      this.variationsViewModelProvider = new SwitchingProvider<VariationsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 51);
      this.warehousesViewModelProvider = new SwitchingProvider<WarehousesViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 52);
      this.warrantyViewModelProvider = new SwitchingProvider<WarrantyViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 53);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a new map, keyed by class name, from each view model to its provider on every call.
      // Its keys come from the BindsModule key classes, while getViewModelKeys uses the KeyModule
      // ones; both sets must name the same classes for a listed view model to be constructible.
      // The raw Provider casts widen each typed provider to a provider of ViewModel.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(54).put(AbcViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) abcViewModelProvider)).put(AccountingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) accountingViewModelProvider)).put(AdvancesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) advancesViewModelProvider)).put(AttendanceViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) attendanceViewModelProvider)).put(AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) authViewModelProvider)).put(BatchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) batchViewModelProvider)).put(BrandsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) brandsViewModelProvider)).put(BusinessCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) businessCardViewModelProvider)).put(BusinessViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) businessViewModelProvider)).put(CashFlowViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) cashFlowViewModelProvider)).put(CatalogViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) catalogViewModelProvider)).put(CategoriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) categoriesViewModelProvider)).put(ChequeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) chequeViewModelProvider)).put(ConnectivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) connectivityViewModelProvider)).put(CustomizeDashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) customizeDashboardViewModelProvider)).put(DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) dashboardViewModelProvider)).put(DataImportViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) dataImportViewModelProvider)).put(DayCloseViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) dayCloseViewModelProvider)).put(DeliveryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) deliveryViewModelProvider)).put(ForecastViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) forecastViewModelProvider)).put(ForgotPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) forgotPasswordViewModelProvider)).put(GreetingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) greetingsViewModelProvider)).put(HalkhataViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) halkhataViewModelProvider)).put(HomeAlertsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeAlertsViewModelProvider)).put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeViewModelProvider)).put(InstallmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) installmentViewModelProvider)).put(LoyaltyViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) loyaltyViewModelProvider)).put(NewTransactionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) newTransactionViewModelProvider)).put(NotesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) notesViewModelProvider)).put(NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) notificationsViewModelProvider)).put(OrdersViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) ordersViewModelProvider)).put(PartiesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) partiesViewModelProvider)).put(PartyLedgerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) partyLedgerViewModelProvider)).put(PartyStatementViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) partyStatementViewModelProvider)).put(PayMethodsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) payMethodsViewModelProvider)).put(PlanPrinterViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) planPrinterViewModelProvider)).put(PosViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) posViewModelProvider)).put(ProductsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) productsViewModelProvider)).put(QuotesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) quotesViewModelProvider)).put(ReferralViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) referralViewModelProvider)).put(RemindersViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) remindersViewModelProvider)).put(ReportsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) reportsViewModelProvider)).put(SalaryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) salaryViewModelProvider)).put(SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingsViewModelProvider)).put(SlipSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) slipSettingsViewModelProvider)).put(StaffManageViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) staffManageViewModelProvider)).put(SyncConflictViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) syncConflictViewModelProvider)).put(ThemeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) themeViewModelProvider)).put(TransactionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) transactionsViewModelProvider)).put(TutorialsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) tutorialsViewModelProvider)).put(UnitsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) unitsViewModelProvider)).put(VariationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) variationsViewModelProvider)).put(WarehousesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) warehousesViewModelProvider)).put(WarrantyViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) warrantyViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty because no view model in this graph takes assisted arguments; each one is built from
      // injected values alone.
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * Builds view models by id. Nothing wraps these providers, so every get() runs the constructor
     * again with the root's shared singletons.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Every case passes the root's repository. The first view model ever requested therefore
        // builds the whole repository chain if nothing has yet, and later view models reuse it.
        switch (id) {
          case 0: // com.solneno.app.ui.screens.tools.AbcViewModel 
          // The common shape: the repository is the only argument, and each call yields a new
          // instance.
          return (T) new AbcViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 1: // com.solneno.app.ui.screens.tools.AccountingViewModel 
          return (T) new AccountingViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 2: // com.solneno.app.ui.screens.finance.AdvancesViewModel 
          return (T) new AdvancesViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 3: // com.solneno.app.ui.screens.staff.AttendanceViewModel 
          return (T) new AttendanceViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 4: // com.solneno.app.ui.screens.auth.AuthViewModel 
          return (T) new AuthViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 5: // com.solneno.app.ui.screens.tools.BatchViewModel 
          return (T) new BatchViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 6: // com.solneno.app.ui.screens.products.BrandsViewModel 
          return (T) new BrandsViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 7: // com.solneno.app.ui.screens.tools.BusinessCardViewModel 
          return (T) new BusinessCardViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 8: // com.solneno.app.ui.screens.tools.BusinessViewModel 
          return (T) new BusinessViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 9: // com.solneno.app.ui.screens.finance.CashFlowViewModel 
          return (T) new CashFlowViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 10: // com.solneno.app.ui.screens.tools.CatalogViewModel 
          return (T) new CatalogViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 11: // com.solneno.app.ui.screens.products.CategoriesViewModel 
          return (T) new CategoriesViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 12: // com.solneno.app.ui.screens.tools.ChequeViewModel 
          return (T) new ChequeViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 13: // com.solneno.app.ui.components.ConnectivityViewModel 
          return (T) new ConnectivityViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 14: // com.solneno.app.ui.screens.dashboard.CustomizeDashboardViewModel 
          return (T) new CustomizeDashboardViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 15: // com.solneno.app.ui.screens.dashboard.DashboardViewModel 
          return (T) new DashboardViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 16: // com.solneno.app.ui.screens.tools.DataImportViewModel 
          return (T) new DataImportViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 17: // com.solneno.app.ui.screens.finance.DayCloseViewModel 
          return (T) new DayCloseViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 18: // com.solneno.app.ui.screens.tools.DeliveryViewModel 
          return (T) new DeliveryViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 19: // com.solneno.app.ui.screens.tools.ForecastViewModel 
          return (T) new ForecastViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 20: // com.solneno.app.ui.screens.auth.ForgotPasswordViewModel 
          return (T) new ForgotPasswordViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 21: // com.solneno.app.ui.screens.tools.GreetingsViewModel 
          return (T) new GreetingsViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 22: // com.solneno.app.ui.screens.halkhata.HalkhataViewModel 
          // One of the cases that also takes the shared SessionStore. It receives the same store
          // instance as OkHttpClient and MainActivity.
          return (T) new HalkhataViewModel(singletonCImpl.solneNoRepositoryProvider.get(), singletonCImpl.sessionStoreProvider.get());

          case 23: // com.solneno.app.ui.screens.tools.HomeAlertsViewModel 
          return (T) new HomeAlertsViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 24: // com.solneno.app.ui.screens.home.HomeViewModel 
          // The context passed is the application context from the root module, not an activity,
          // so it outlives any single screen.
          return (T) new HomeViewModel(singletonCImpl.solneNoRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 25: // com.solneno.app.ui.screens.tools.InstallmentViewModel 
          return (T) new InstallmentViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 26: // com.solneno.app.ui.screens.loyalty.LoyaltyViewModel 
          return (T) new LoyaltyViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 27: // com.solneno.app.ui.screens.transactions.NewTransactionViewModel 
          return (T) new NewTransactionViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 28: // com.solneno.app.ui.screens.notes.NotesViewModel 
          return (T) new NotesViewModel(singletonCImpl.solneNoRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 29: // com.solneno.app.ui.screens.notifications.NotificationsViewModel 
          return (T) new NotificationsViewModel(singletonCImpl.solneNoRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 30: // com.solneno.app.ui.screens.orders.OrdersViewModel 
          return (T) new OrdersViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 31: // com.solneno.app.ui.screens.parties.PartiesViewModel 
          return (T) new PartiesViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 32: // com.solneno.app.ui.screens.parties.PartyLedgerViewModel 
          return (T) new PartyLedgerViewModel(singletonCImpl.solneNoRepositoryProvider.get(), singletonCImpl.sessionStoreProvider.get());

          case 33: // com.solneno.app.ui.screens.parties.PartyStatementViewModel 
          return (T) new PartyStatementViewModel(singletonCImpl.solneNoRepositoryProvider.get(), singletonCImpl.sessionStoreProvider.get());

          case 34: // com.solneno.app.ui.screens.settings.PayMethodsViewModel 
          return (T) new PayMethodsViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 35: // com.solneno.app.ui.screens.settings.PlanPrinterViewModel 
          return (T) new PlanPrinterViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 36: // com.solneno.app.ui.screens.pos.PosViewModel 
          return (T) new PosViewModel(singletonCImpl.solneNoRepositoryProvider.get(), singletonCImpl.sessionStoreProvider.get());

          case 37: // com.solneno.app.ui.screens.products.ProductsViewModel 
          return (T) new ProductsViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 38: // com.solneno.app.ui.screens.tools.QuotesViewModel 
          return (T) new QuotesViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 39: // com.solneno.app.ui.screens.tools.ReferralViewModel 
          return (T) new ReferralViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 40: // com.solneno.app.ui.screens.tools.RemindersViewModel 
          return (T) new RemindersViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 41: // com.solneno.app.ui.screens.reports.ReportsViewModel 
          return (T) new ReportsViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 42: // com.solneno.app.ui.screens.salary.SalaryViewModel 
          return (T) new SalaryViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 43: // com.solneno.app.ui.screens.settings.SettingsViewModel 
          return (T) new SettingsViewModel(singletonCImpl.solneNoRepositoryProvider.get(), singletonCImpl.sessionStoreProvider.get());

          case 44: // com.solneno.app.ui.screens.settings.SlipSettingsViewModel 
          return (T) new SlipSettingsViewModel(singletonCImpl.solneNoRepositoryProvider.get(), singletonCImpl.sessionStoreProvider.get());

          case 45: // com.solneno.app.ui.screens.tools.StaffManageViewModel 
          return (T) new StaffManageViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 46: // com.solneno.app.ui.screens.sync.SyncConflictViewModel 
          return (T) new SyncConflictViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 47: // com.solneno.app.ui.theme.ThemeViewModel 
          // Argument order differs from the other two-argument cases: the session store comes
          // first and the repository second, following this constructor's parameters. On a cold
          // start, the store is therefore built before the repository chain.
          return (T) new ThemeViewModel(singletonCImpl.sessionStoreProvider.get(), singletonCImpl.solneNoRepositoryProvider.get());

          case 48: // com.solneno.app.ui.screens.transactions.TransactionsViewModel 
          return (T) new TransactionsViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 49: // com.solneno.app.ui.screens.tools.TutorialsViewModel 
          return (T) new TutorialsViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 50: // com.solneno.app.ui.screens.products.UnitsViewModel 
          return (T) new UnitsViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 51: // com.solneno.app.ui.screens.products.VariationsViewModel 
          return (T) new VariationsViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 52: // com.solneno.app.ui.screens.tools.WarehousesViewModel 
          return (T) new WarehousesViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          case 53: // com.solneno.app.ui.screens.warranty.WarrantyViewModel 
          return (T) new WarrantyViewModel(singletonCImpl.solneNoRepositoryProvider.get());

          // Only reachable if an initialize method used an id outside 0 to 53.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service builder. build() requires the Service instance and throws IllegalStateException if it
   * was never set.
   */
  private static final class ServiceCBuilder implements SolneNoApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public SolneNoApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Per-service component; its only job here is field injection into SolneNoMessagingService.
   */
  private static final class ServiceCImpl extends SolneNoApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectSolneNoMessagingService(SolneNoMessagingService solneNoMessagingService) {
      injectSolneNoMessagingService2(solneNoMessagingService);
    }

    private SolneNoMessagingService injectSolneNoMessagingService2(
        SolneNoMessagingService instance) {
      // Unlike MainActivity, the service gets the repository directly rather than as a Lazy.
      // Injecting the service therefore builds the repository and its full API and database chain
      // if they don't exist yet.
      SolneNoMessagingService_MembersInjector.injectRepository(instance, singletonCImpl.solneNoRepositoryProvider.get());
      return instance;
    }
  }
}
