/*
 * Holds an error number and two zero-argument procedures that each compare it with a fixed literal
 * through the runtime's equality primitive. The instance initializer creates the procedures with
 * selectors 1 and 2. match0 accepts no-argument calls for them, and apply0 routes them to lambda38
 * and lambda39.
 */
package io.zaldatec.roderickzapata.Tica_Tv_3;

import com.google.youngandroid.runtime;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.lists.LList;
import gnu.mapping.CallContext;

import kawa.lib.strings;

public class Screen1$frame0 extends ModuleBody {
    /**
     * Value that both procedures read; if it holds a Package instance, reading it signals an
     * Unbound Variable error instead.
     */
    Object $errorNumber;
    final ModuleMethod lambda$Fn37;
    final ModuleMethod lambda$Fn38;

    @Override
    public int match0(ModuleMethod moduleMethod, CallContext callContext) {
        // For selectors 1 and 2, returning 0 accepts a call with no arguments and stores the
        // method in the call context; other selectors go to ModuleBody.
        switch (moduleMethod.selector) {
            case 1:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 2:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            default:
                return super.match0(moduleMethod, callContext);
        }
    }

    @Override
    public Object apply0(ModuleMethod moduleMethod) throws Throwable {
        Object obj;
        // Selector 1 runs lambda38 and selector 2 runs lambda39; other selectors go to ModuleBody.
        switch (moduleMethod.selector) {
            case 1:
                obj = lambda38();
                break;
            case 2:
                obj = lambda39();
                break;
            default:
                obj = super.apply0(moduleMethod);
                break;
        }
        return obj;
    }

    Object lambda38() {
        ModuleMethod moduleMethod = runtime.yail$Mnequal$Qu;
        // A Package value marks the variable as unbound
        Object errorNumber = this.$errorNumber instanceof Package ? runtime.signalRuntimeError(strings.stringAppend(new Object[]{"The variable ", runtime.getDisplayRepresentation(Screen1.Lit197), " is not bound in the current context"}), "Unbound Variable") : this.$errorNumber;
        Object list2 = LList.list2(errorNumber, Screen1.Lit198);
        Object obj2 = Screen1.Lit199;
        // Returns the equality primitive's result applied to the pair (errorNumber, Lit198),
        // unchanged.
        return runtime.callYailPrimitive(moduleMethod, list2, obj2, "=");
    }

    /**
     * Same comparison as lambda38, with Lit200 and Lit201 in place of Lit198 and Lit199.
     */
    Object lambda39() {
        ModuleMethod moduleMethod = runtime.yail$Mnequal$Qu;
        Object errorNumber = this.$errorNumber instanceof Package ? runtime.signalRuntimeError(strings.stringAppend(new Object[]{"The variable ", runtime.getDisplayRepresentation(Screen1.Lit197), " is not bound in the current context"}), "Unbound Variable") : this.$errorNumber;
        Object list2 = LList.list2(errorNumber, Screen1.Lit200);
        Object obj2 = Screen1.Lit201;
        return runtime.callYailPrimitive(moduleMethod, list2, obj2, "=");
    }

    {
        // These selector numbers must stay in step with the cases in match0 and apply0.
        this.lambda$Fn37 = new ModuleMethod(this, 1, null, 0);
        this.lambda$Fn38 = new ModuleMethod(this, 2, null, 0);
    }
}
