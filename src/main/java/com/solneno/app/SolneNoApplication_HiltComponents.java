/*
 * Declares the component tree that injection runs through. SingletonC is the root, and each nested
 * builder module names one subcomponent so that a component listing that module can create it.
 * Going by the module lists, SingletonC creates ActivityRetainedC and ServiceC, ActivityRetainedC
 * creates ActivityC and ViewModelC, ActivityC creates FragmentC and ViewC, and FragmentC creates
 * ViewWithFragmentC. A child sees its own bindings plus those of every ancestor. The entry point
 * interfaces on each component let Hilt's managers reach the next builder or injector through the
 * generic Hilt types.
 */
package com.solneno.app;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.solneno.app.di.AppModule;
import com.solneno.app.push.SolneNoMessagingService_GeneratedInjector;
import com.solneno.app.sync.SyncWorker_HiltModule;
import com.solneno.app.ui.components.ConnectivityViewModel_HiltModules;
import com.solneno.app.ui.screens.auth.AuthViewModel_HiltModules;
import com.solneno.app.ui.screens.auth.ForgotPasswordViewModel_HiltModules;
import com.solneno.app.ui.screens.dashboard.CustomizeDashboardViewModel_HiltModules;
import com.solneno.app.ui.screens.dashboard.DashboardViewModel_HiltModules;
import com.solneno.app.ui.screens.finance.AdvancesViewModel_HiltModules;
import com.solneno.app.ui.screens.finance.CashFlowViewModel_HiltModules;
import com.solneno.app.ui.screens.finance.DayCloseViewModel_HiltModules;
import com.solneno.app.ui.screens.halkhata.HalkhataViewModel_HiltModules;
import com.solneno.app.ui.screens.home.HomeViewModel_HiltModules;
import com.solneno.app.ui.screens.loyalty.LoyaltyViewModel_HiltModules;
import com.solneno.app.ui.screens.notes.NotesViewModel_HiltModules;
import com.solneno.app.ui.screens.notifications.NotificationsViewModel_HiltModules;
import com.solneno.app.ui.screens.orders.OrdersViewModel_HiltModules;
import com.solneno.app.ui.screens.parties.PartiesViewModel_HiltModules;
import com.solneno.app.ui.screens.parties.PartyLedgerViewModel_HiltModules;
import com.solneno.app.ui.screens.parties.PartyStatementViewModel_HiltModules;
import com.solneno.app.ui.screens.pos.PosViewModel_HiltModules;
import com.solneno.app.ui.screens.products.BrandsViewModel_HiltModules;
import com.solneno.app.ui.screens.products.CategoriesViewModel_HiltModules;
import com.solneno.app.ui.screens.products.ProductsViewModel_HiltModules;
import com.solneno.app.ui.screens.products.UnitsViewModel_HiltModules;
import com.solneno.app.ui.screens.products.VariationsViewModel_HiltModules;
import com.solneno.app.ui.screens.reports.ReportsViewModel_HiltModules;
import com.solneno.app.ui.screens.salary.SalaryViewModel_HiltModules;
import com.solneno.app.ui.screens.settings.PayMethodsViewModel_HiltModules;
import com.solneno.app.ui.screens.settings.PlanPrinterViewModel_HiltModules;
import com.solneno.app.ui.screens.settings.SettingsViewModel_HiltModules;
import com.solneno.app.ui.screens.settings.SlipSettingsViewModel_HiltModules;
import com.solneno.app.ui.screens.staff.AttendanceViewModel_HiltModules;
import com.solneno.app.ui.screens.sync.SyncConflictViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.AbcViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.AccountingViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.BatchViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.BusinessCardViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.BusinessViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.CatalogViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.ChequeViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.DataImportViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.DeliveryViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.ForecastViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.GreetingsViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.HomeAlertsViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.InstallmentViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.QuotesViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.ReferralViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.RemindersViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.StaffManageViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.TutorialsViewModel_HiltModules;
import com.solneno.app.ui.screens.tools.WarehousesViewModel_HiltModules;
import com.solneno.app.ui.screens.transactions.NewTransactionViewModel_HiltModules;
import com.solneno.app.ui.screens.transactions.TransactionsViewModel_HiltModules;
import com.solneno.app.ui.screens.warranty.WarrantyViewModel_HiltModules;
import com.solneno.app.ui.theme.ThemeViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Serves only as a holder: every component and builder module is a nested static type, and the
 * outer class has no state.
 */
public final class SolneNoApplication_HiltComponents {
  /**
   * A private constructor means no instance can be made outside this class.
   */
  private SolneNoApplication_HiltComponents() {
  }

  /**
   * Naming ServiceC as a subcomponent here makes ServiceC.Builder available in whichever component
   * lists this module. SingletonC does, so services get a child of the root.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract static class ServiceCBuilderModule {
    /**
     * Maps Hilt's generic ServiceComponentBuilder onto ServiceC.Builder. The
     * ServiceComponentBuilderEntryPoint on SingletonC then returns a builder for ServiceC.
     */
    @Binds
    abstract ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in SingletonC, which makes ActivityRetainedC a direct child of the root, with
   * singleton bindings visible inside it.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract static class ActivityRetainedCBuilderModule {
    /**
     * Gives Hilt's retained-component manager a builder typed as ActivityRetainedComponentBuilder.
     * SingletonC exposes it through the matching entry point.
     */
    @Binds
    abstract ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Listed in ActivityRetainedC, so each ActivityC is created under a retained component and can
   * see its bindings as well as singleton ones.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract static class ActivityCBuilderModule {
    /**
     * Lets ActivityRetainedC hand out ActivityC builders through
     * ActivityComponentBuilderEntryPoint.
     */
    @Binds
    abstract ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also listed in ActivityRetainedC, so view models are built in a sibling of ActivityC. They see
   * retained and singleton bindings, but nothing bound only in ActivityC.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract static class ViewModelCBuilderModule {
    /**
     * Supplies the ViewModelComponentBuilder that Hilt's view model factory uses to create a
     * ViewModelC for each view model it builds.
     */
    @Binds
    abstract ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Listed in ActivityC, so plain views are injected from a child of the activity component.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  abstract static class ViewCBuilderModule {
    /**
     * Exposed through ViewComponentManager.ViewComponentBuilderEntryPoint on ActivityC.
     */
    @Binds
    abstract ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Listed in ActivityC, so fragments are injected from a child of the activity component and see
   * activity-level bindings.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  abstract static class FragmentCBuilderModule {
    /**
     * Exposed through FragmentComponentManager.FragmentComponentBuilderEntryPoint on ActivityC.
     */
    @Binds
    abstract FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Listed in FragmentC, which makes ViewWithFragmentC the deepest component in the tree.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract static class ViewWithFragmentCBuilderModule {
    /**
     * Exposed through ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint on
     * FragmentC.
     */
    @Binds
    abstract ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          AppModule.class,
          SyncWorker_HiltModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements SolneNoApplication_GeneratedInjector,
      SingletonComponent,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      GeneratedComponent {
  }

  /**
   * Has no modules, so the messaging service sees only singleton bindings. Implementing
   * SolneNoMessagingService_GeneratedInjector is what lets that service be field-injected.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent,
      SolneNoMessagingService_GeneratedInjector,
      GeneratedComponent {
    /**
     * Declares no methods of its own and inherits every setter from ServiceComponentBuilder, which
     * ServiceCBuilderModule binds it to.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Created from SingletonC and parent of both ActivityC and ViewModelC. It carries one KeyModule
   * per view model, and each view model whose key is listed here needs its BindsModule in
   * ViewModelC to be created. The lifecycle and SavedStateHandle modules are installed at this
   * level so both children can see what they bind. The retained-lifecycle entry point lets Hilt's
   * manager reach this component's lifecycle.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          ThemeViewModel_HiltModules.KeyModule.class,
          AttendanceViewModel_HiltModules.KeyModule.class,
          WarrantyViewModel_HiltModules.KeyModule.class,
          OrdersViewModel_HiltModules.KeyModule.class,
          CategoriesViewModel_HiltModules.KeyModule.class,
          GreetingsViewModel_HiltModules.KeyModule.class,
          BrandsViewModel_HiltModules.KeyModule.class,
          VariationsViewModel_HiltModules.KeyModule.class,
          NotificationsViewModel_HiltModules.KeyModule.class,
          TransactionsViewModel_HiltModules.KeyModule.class,
          PartiesViewModel_HiltModules.KeyModule.class,
          WarehousesViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          PartyLedgerViewModel_HiltModules.KeyModule.class,
          PartyStatementViewModel_HiltModules.KeyModule.class,
          ConnectivityViewModel_HiltModules.KeyModule.class,
          BusinessViewModel_HiltModules.KeyModule.class,
          PayMethodsViewModel_HiltModules.KeyModule.class,
          SyncConflictViewModel_HiltModules.KeyModule.class,
          BatchViewModel_HiltModules.KeyModule.class,
          InstallmentViewModel_HiltModules.KeyModule.class,
          DeliveryViewModel_HiltModules.KeyModule.class,
          TutorialsViewModel_HiltModules.KeyModule.class,
          QuotesViewModel_HiltModules.KeyModule.class,
          PlanPrinterViewModel_HiltModules.KeyModule.class,
          SlipSettingsViewModel_HiltModules.KeyModule.class,
          ReferralViewModel_HiltModules.KeyModule.class,
          RemindersViewModel_HiltModules.KeyModule.class,
          LoyaltyViewModel_HiltModules.KeyModule.class,
          NotesViewModel_HiltModules.KeyModule.class,
          HomeAlertsViewModel_HiltModules.KeyModule.class,
          StaffManageViewModel_HiltModules.KeyModule.class,
          ForecastViewModel_HiltModules.KeyModule.class,
          DataImportViewModel_HiltModules.KeyModule.class,
          SalaryViewModel_HiltModules.KeyModule.class,
          ChequeViewModel_HiltModules.KeyModule.class,
          CustomizeDashboardViewModel_HiltModules.KeyModule.class,
          CatalogViewModel_HiltModules.KeyModule.class,
          AbcViewModel_HiltModules.KeyModule.class,
          BusinessCardViewModel_HiltModules.KeyModule.class,
          CashFlowViewModel_HiltModules.KeyModule.class,
          DayCloseViewModel_HiltModules.KeyModule.class,
          AccountingViewModel_HiltModules.KeyModule.class,
          AuthViewModel_HiltModules.KeyModule.class,
          ForgotPasswordViewModel_HiltModules.KeyModule.class,
          ReportsViewModel_HiltModules.KeyModule.class,
          ProductsViewModel_HiltModules.KeyModule.class,
          AdvancesViewModel_HiltModules.KeyModule.class,
          NewTransactionViewModel_HiltModules.KeyModule.class,
          HalkhataViewModel_HiltModules.KeyModule.class,
          PosViewModel_HiltModules.KeyModule.class,
          UnitsViewModel_HiltModules.KeyModule.class,
          DashboardViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Inherits its whole interface from ActivityRetainedComponentBuilder, so renaming or adding
    // methods here is not needed to change what it builds.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Injects MainActivity, through MainActivity_GeneratedInjector, with bindings from this
   * component, ActivityRetainedC and SingletonC. For example, the SessionStore and
   * SolneNoRepository that MainActivity receives must be bound in one of those three, because a
   * binding in ViewModelC or FragmentC is not visible here. The view model factory entry points
   * let the activity obtain a factory that routes creation through ViewModelC.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      MainActivity_GeneratedInjector,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      GeneratedComponent {
    // Bound to ActivityComponentBuilder by ActivityCBuilderModule and handed out by
    // ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Holds the BindsModule half of each view model's registration, next to the HiltViewModelFactory
   * module. Because it is a child of ActivityRetainedC and not of ActivityC, a view model's
   * constructor can only take retained or singleton bindings, plus what this component binds
   * itself.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          ThemeViewModel_HiltModules.BindsModule.class,
          AttendanceViewModel_HiltModules.BindsModule.class,
          WarrantyViewModel_HiltModules.BindsModule.class,
          OrdersViewModel_HiltModules.BindsModule.class,
          CategoriesViewModel_HiltModules.BindsModule.class,
          GreetingsViewModel_HiltModules.BindsModule.class,
          BrandsViewModel_HiltModules.BindsModule.class,
          VariationsViewModel_HiltModules.BindsModule.class,
          NotificationsViewModel_HiltModules.BindsModule.class,
          TransactionsViewModel_HiltModules.BindsModule.class,
          PartiesViewModel_HiltModules.BindsModule.class,
          WarehousesViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          PartyLedgerViewModel_HiltModules.BindsModule.class,
          PartyStatementViewModel_HiltModules.BindsModule.class,
          ConnectivityViewModel_HiltModules.BindsModule.class,
          BusinessViewModel_HiltModules.BindsModule.class,
          PayMethodsViewModel_HiltModules.BindsModule.class,
          SyncConflictViewModel_HiltModules.BindsModule.class,
          BatchViewModel_HiltModules.BindsModule.class,
          InstallmentViewModel_HiltModules.BindsModule.class,
          DeliveryViewModel_HiltModules.BindsModule.class,
          TutorialsViewModel_HiltModules.BindsModule.class,
          QuotesViewModel_HiltModules.BindsModule.class,
          PlanPrinterViewModel_HiltModules.BindsModule.class,
          SlipSettingsViewModel_HiltModules.BindsModule.class,
          ReferralViewModel_HiltModules.BindsModule.class,
          RemindersViewModel_HiltModules.BindsModule.class,
          LoyaltyViewModel_HiltModules.BindsModule.class,
          NotesViewModel_HiltModules.BindsModule.class,
          HomeAlertsViewModel_HiltModules.BindsModule.class,
          StaffManageViewModel_HiltModules.BindsModule.class,
          ForecastViewModel_HiltModules.BindsModule.class,
          DataImportViewModel_HiltModules.BindsModule.class,
          SalaryViewModel_HiltModules.BindsModule.class,
          ChequeViewModel_HiltModules.BindsModule.class,
          CustomizeDashboardViewModel_HiltModules.BindsModule.class,
          CatalogViewModel_HiltModules.BindsModule.class,
          AbcViewModel_HiltModules.BindsModule.class,
          BusinessCardViewModel_HiltModules.BindsModule.class,
          CashFlowViewModel_HiltModules.BindsModule.class,
          DayCloseViewModel_HiltModules.BindsModule.class,
          AccountingViewModel_HiltModules.BindsModule.class,
          AuthViewModel_HiltModules.BindsModule.class,
          ForgotPasswordViewModel_HiltModules.BindsModule.class,
          ReportsViewModel_HiltModules.BindsModule.class,
          ProductsViewModel_HiltModules.BindsModule.class,
          AdvancesViewModel_HiltModules.BindsModule.class,
          NewTransactionViewModel_HiltModules.BindsModule.class,
          HalkhataViewModel_HiltModules.BindsModule.class,
          PosViewModel_HiltModules.BindsModule.class,
          UnitsViewModel_HiltModules.BindsModule.class,
          DashboardViewModel_HiltModules.BindsModule.class,
          HomeViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound to ViewModelComponentBuilder by ViewModelCBuilderModule. Hilt's view model factory
    // builds a fresh one when it creates a view model.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * A child of ActivityC with one module, which only adds the ViewWithFragmentC builder. A
   * fragment therefore sees the same bindings as its activity. The FragmentEntryPoint gives
   * fragments the default view model factory, as ActivityEntryPoint does for activities.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Bound to FragmentComponentBuilder by FragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Has no modules, so a view injected here gets only what ActivityC and its ancestors bind.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Bound to ViewComponentBuilder by ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Has no modules, so a view inside a fragment gets only the bindings of FragmentC and its
   * ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Bound to ViewWithFragmentComponentBuilder by ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
