/*
 * Holds a profile manager, a VPN profile and a context, and when run adds the profile, persists
 * the profile list, marks the profile as recently used and stores its node id as the always-on
 * node. create rebuilds an identical instance around a new continuation object, and invoke builds
 * one through create and then runs invokeSuspend on it.
 */
package app.bootstrap;

import android.content.Context;

import com.talrotec.vpn.ics.VpnProfile;
import com.talrotec.vpn.ics.core.ProfileManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AddProfileCoroutine extends kd.j implements Function2 {
    public final ProfileManager manager;
    public final VpnProfile profile;
    public final Context context;

    public AddProfileCoroutine(ProfileManager profileManager, VpnProfile vpnProfile, Context context, id.d_2 continuation) {
        super(2, continuation);
        this.manager = profileManager;
        this.profile = vpnProfile;
        this.context = context;
    }

    @Override // kd.j
    public final id.d_2 create(Object obj, id.d_2 continuation) {
        return new AddProfileCoroutine(this.manager, this.profile, this.context, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((AddProfileCoroutine) create((lg.d0_2) obj, (id.d_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kd.j
    public final Object invokeSuspend(Object obj) {
        jd.a_2 coroutineSingletons = jd.a_2.COROUTINE_SUSPENDED;
        sh.b_2.Q(obj);
        // The profile is added before saving so that the persisted list already includes it.
        this.manager.addProfile(this.profile);
        this.manager.saveProfileList(this.context);
        ProfileManager.updateLRU(this.context, this.profile);
        ProfileManager.setAlwayOnNodeId(this.context, this.profile.getNodeId());
        return Unit.INSTANCE;
    }
}
