/*
 * Turns on optional managers once settings arrive. initialize returns at once if ExceptionGuard
 * reports this class disabled; otherwise it asks SettingsManager for settings and passes it a
 * callback. When that callback reports settings loaded, it asks FeatureManager about sixteen
 * features in turn, and each check's own callback calls enable on the matching manager only when
 * told the feature is on. A failed fetch runs an empty handler, so no manager is enabled on that
 * path. Any Throwable raised inside the try goes to ExceptionGuard, not to the caller.
 */
package app.analytics;

import aam.AamManager;
import aratriggers.AraTriggersManager;
import cloudbridge.CloudBridgeManager;
import deactivation.EventDeactivationManager;
import eventfilters.BannedParamManager;
import eventfilters.BlocklistEventsManager;
import eventfilters.MacaRuleMatchingManager;
import eventfilters.ProtectedModeManager;
import eventfilters.RedactedEventsManager;
import eventfilters.SensitiveParamsManager;
import eventfilters.StdParamEnforcementManager;
import guard.ExceptionGuard;
import iap.IapLoggingManager;
import paca.PacaProcessingManager;
import privacy.PrivacyProtectionManager;
import restrictive.RestrictiveDataManager;
import settings.AppSettings;
import settings.FeatureManager;
import settings.SettingsManager;
import topics.TopicsObservationManager;

/**
 * Holds no instance fields; all of its work happens in the static initialize.
 */
public final class FeatureInitializer {
    /**
     * Single instance, built once in the static block below; initialize is static and does not use
     * it.
     */
    public static final FeatureInitializer INSTANCE;

    /**
     * Private, so the static block is the only place an instance is created.
     */
    private FeatureInitializer() {
    }

    static {
        FeatureInitializer featureInitializer = new FeatureInitializer();
        INSTANCE = featureInitializer;
    }

    /**
     * Nothing here records an earlier call, so each call fetches settings again and repeats every
     * feature check.
     */
    public static final void initialize() {
        // When the guard has disabled this class, return before fetching, so no callback is
        // registered and no manager is enabled.
        if (ExceptionGuard.isDisabled(FeatureInitializer.class)) {
            return;
        }
        try {
            // The try covers only work done before fetchSettings returns; if the callbacks run
            // later, anything they throw does not reach the catch below.
            SettingsManager.fetchSettings(new SettingsManager.SettingsCallback() {


                // Fetch failures are ignored here: no manager is enabled and no retry is made.
                @Override
                public void onError() {
                }

                // The sixteen checks below are independent: a false result for one feature does
                // not skip the rest, and each manager is touched only when its own flag is true.
                @Override
                public void onSettingsLoaded(AppSettings settings) {

                    // Pattern for every block: checkFeature gets a feature constant and a boolean
                    // callback, and enable runs only on true, so nothing here turns off a manager
                    // that is already on.
                    FeatureManager.checkFeature(FeatureManager.Feature.AAM,
                            enabled -> {
                                if (enabled) {
                                    AamManager.enable();
                                }
                            });

                    FeatureManager.checkFeature(FeatureManager.Feature.RestrictiveDataFiltering,
                            enabled -> {
                                if (enabled) {
                                    RestrictiveDataManager.enable();
                                }
                            });

                    FeatureManager.checkFeature(FeatureManager.Feature.PrivacyProtection,
                            enabled -> {
                                if (enabled) {
                                    PrivacyProtectionManager.enable();
                                }
                            });

                    FeatureManager.checkFeature(FeatureManager.Feature.EventDeactivation,
                            enabled -> {
                                if (enabled) {
                                    EventDeactivationManager.enable();
                                }
                            });

                    FeatureManager.checkFeature(FeatureManager.Feature.BannedParamFiltering,
                            enabled -> {
                                if (enabled) {
                                    BannedParamManager.enable();
                                }
                            });

                    FeatureManager.checkFeature(FeatureManager.Feature.IapLogging,
                            enabled -> {
                                if (enabled) {
                                    IapLoggingManager.enable();
                                }
                            });

                    // From here through the FilterSensitiveParams check, each manager enabled
                    // comes from the eventfilters package, as does BannedParamManager above.
                    FeatureManager.checkFeature(FeatureManager.Feature.StdParamEnforcement,
                            enabled -> {
                                if (enabled) {
                                    StdParamEnforcementManager.enable();
                                }
                            });

                    FeatureManager.checkFeature(FeatureManager.Feature.ProtectedMode,
                            enabled -> {
                                if (enabled) {
                                    ProtectedModeManager.enable();
                                }
                            });

                    FeatureManager.checkFeature(FeatureManager.Feature.MACARuleMatching,
                            enabled -> {
                                if (enabled) {
                                    MacaRuleMatchingManager.enable();
                                }
                            });

                    FeatureManager.checkFeature(FeatureManager.Feature.BlocklistEvents,
                            enabled -> {
                                if (enabled) {
                                    BlocklistEventsManager.enable();
                                }
                            });

                    FeatureManager.checkFeature(FeatureManager.Feature.FilterRedactedEvents,
                            enabled -> {
                                if (enabled) {
                                    RedactedEventsManager.enable();
                                }
                            });

                    FeatureManager.checkFeature(FeatureManager.Feature.FilterSensitiveParams,
                            enabled -> {
                                if (enabled) {
                                    SensitiveParamsManager.enable();
                                }
                            });

                    // CloudBridge and the three checks after it follow the same rule; the order in
                    // which enable calls happen depends on when FeatureManager runs each callback.
                    FeatureManager.checkFeature(FeatureManager.Feature.CloudBridge,
                            enabled -> {
                                if (enabled) {
                                    CloudBridgeManager.enable();
                                }
                            });

                    FeatureManager.checkFeature(FeatureManager.Feature.GPSARATriggers,
                            enabled -> {
                                if (enabled) {
                                    AraTriggersManager.enable();
                                }
                            });

                    FeatureManager.checkFeature(FeatureManager.Feature.GPSPACAProcessing,
                            enabled -> {
                                if (enabled) {
                                    PacaProcessingManager.enable();
                                }
                            });

                    FeatureManager.checkFeature(FeatureManager.Feature.GPSTopicsObservation,
                            enabled -> {
                                if (enabled) {
                                    TopicsObservationManager.enable();
                                }
                            });
                }
            });
        } catch (Throwable th) {
            // The Throwable, Errors included, is handed to the guard with this class and not
            // rethrown, so nothing thrown inside the try reaches the caller.
            ExceptionGuard.handleThrowable(th, FeatureInitializer.class);
        }
    }
}
