/*
 * The interface of the market's in-app billing service (version 1). The market is another program
 * that cannot be had here, so this holds only what the project calls: sendBillingRequest, and
 * Stub.asInterface for a service that the device hands over in this process (MarketBillingStandIn).
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {
    Bundle sendBillingRequest(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IMarketBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind the binder, or null when there is none in this process. */
        public static IMarketBillingService asInterface(IBinder binder) {
            IInterface service = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return service instanceof IMarketBillingService ? (IMarketBillingService) service : null;
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
