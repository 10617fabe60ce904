/*
 * Ties an a_2 to a SavedStateOwner's lifecycle and forwards restore and save bundles to it.
 * performAttach must run while the lifecycle's b() is still INITIALIZED. It passes a new Recreator
 * to the lifecycle's a() and the lifecycle to the a_2's e(). performRestore attaches first if that
 * has not happened yet. It throws when b().e(STARTED) is true, and otherwise forwards the bundle
 * to f(). performSave rejects a null bundle and forwards it to g().
 */
package app.savedstate;

import android.os.Bundle;

import androidx.savedstate.Recreator;
import androidx.savedstate.a_2;

import runtime.DefaultConstructorMarker;
import runtime.Intrinsics;

public final class SavedStateController {
    private final SavedStateOwner owner;
    private final a_2 registryController;
    /**
     * Set by performAttach so that performRestore attaches only once. It never goes back to false.
     */
    private boolean restored;

    public static final Factory FACTORY = new Factory(null);

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            // The marker is ignored, and every public construction path ends in the private
            // constructors.
            this();
        }

        private Factory() {}
        public final SavedStateController create(SavedStateOwner owner) {
            Intrinsics.checkNotNullParameter(owner, "owner");
            return new SavedStateController(owner, null);
        }
    }

    public SavedStateController(SavedStateOwner owner, DefaultConstructorMarker marker) {
        this(owner);
    }

    private SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        this.registryController = new a_2();
    }

    public static final SavedStateController create(SavedStateOwner owner) {
        return FACTORY.create(owner);
    }

    public final a_2 getRegistryController() {
        return registryController;
    }

    public final void performAttach() {
        androidx.lifecycle.g_2 lifecycle = owner.getLifecycle();
        // Any state other than INITIALIZED throws. A second performAttach made after the state has
        // moved on therefore fails.
        if (lifecycle.b() != androidx.lifecycle.g_2.b_2.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        } else {
            lifecycle.a(new Recreator(owner));
            registryController.e(lifecycle);
            restored = true;
        }
    }

    public final void performRestore(Bundle bundle) {
        if (!restored) {
            performAttach();
        }

        androidx.lifecycle.g_2 lifecycle = owner.getLifecycle();
        if (lifecycle.b().e(androidx.lifecycle.g_2.b_2.STARTED)) {
            String str = "performRestore cannot be called when owner is " + lifecycle.b();
            throw new IllegalStateException(str.toString());
        }

        registryController.f(bundle);
    }

    public final void performSave(Bundle outBundle) {
        Intrinsics.checkNotNullParameter(outBundle, "outBundle");
        registryController.g(outBundle);
    }
}
