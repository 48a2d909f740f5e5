/*
 * Packs two objects into one holder that implements four unrelated callback interfaces. Which
 * method is usable depends on the constructor: each method casts first and second to the types one
 * constructor takes, so calling a method that does not match the construction can throw
 * ClassCastException.
 */
package app.tasks;

import datakeys.DataKey;
import datastore.DataStore;
import deferred.Deferred;
import eventcodes.EventCodes;
import events.Dispatcher;
import events.Event;
import flow.ContinuationStep;
import flow.LoadStep;
import ipaddress.AddressSegment;
import ipsections.AddressNetwork;
import ipsections.AddressSection;
import ipsegments.AddressSegments;
import app.model.CredentialRequest;
import app.vpn.async.ApiClient;
import app.vpn.async.CredentialsStore;
import bolts.Task;

public final class DualDelegate implements com.anchorfree.sdk.RetryRunner.Attempt, Deferred.Computation,
        Dispatcher.Listener, AddressSegments.Provider{
    /**
     * Set once by a constructor; their runtime types decide which interface method works.
     */
    public final Object first, second;
    @Override
    public AddressSegment fetch(int pgn, int prsn){
        AddressNetwork.SegmentCreator creator=(AddressNetwork.SegmentCreator)first;
        Integer value=(Integer)second;
        int size=AddressSection.DEFAULT_SIZE;
        return creator.createSegment(pgn,prsn,value);
    }

    /**
     * Delivers the event to first, then second; an exception thrown by first keeps it from
     * reaching second.
     */
    @Override
    public void dispatch(Event event){
        int code=EventCodes.DEFAULT_CODE;
        ((Dispatcher.Listener)this.first).dispatch(event);((Dispatcher.Listener)this.second).dispatch(event);
    }

    @Override
    public Object compute(){
        return ((DataStore)this.first).reader.read((DataKey)this.second);
    }

    @Override
    public Task aux(int index){
        final ApiClient obj=((com.anchorfree.sdk.PartnerApiClient)first).AuN;
        CredentialRequest model=(CredentialRequest)second;
        final CredentialsStore sm=obj.credentialsCache;
        String str1=model.getBrand();
        String str2=model.getModel();
        String str3=model.getSuffix();
        // Parts are joined as brand, model, suffix, e.g. "a", "b", "c" gives "abc", which is
        // stored in AUZ and logged; a null part throws NullPointerException before the load is
        // scheduled.
        final com.anchorfree.sdk.CredentialsCache store = (com.anchorfree.sdk.CredentialsCache)sm;
        // The cache key is the three request parts joined in order
        String str=store.AUZ=str1.concat(str2.concat(str3));
        com.anchorfree.sdk.CredentialsCache.auX.log((Throwable)null, "Will load for %s", str);
        // Loading and the follow-up step run on the background executor.
        return Task.call(new LoadStep(obj, model), Task.BACKGROUND_EXECUTOR)
                .continueWith(new ContinuationStep(obj, model), Task.BACKGROUND_EXECUTOR);
    }
    public DualDelegate(com.anchorfree.sdk.PartnerApiClient client, CredentialRequest request){
        this.first=client;
        this.second=request;
    }
    public DualDelegate(DataStore store, DataKey key){
        this.first=store;
        this.second=key;
    }
    public DualDelegate(Dispatcher.Listener a, Dispatcher.Listener b){
        this.first=a;
        this.second=b;
    }
    public DualDelegate(AddressNetwork.SegmentCreator creator, Integer value){
        this.first=creator;
        this.second=value;
    }
}
