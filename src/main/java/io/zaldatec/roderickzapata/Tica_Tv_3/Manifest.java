package io.zaldatec.roderickzapata.Tica_Tv_3;

/** Constants declared in the app's manifest. */
public final class Manifest
{
    /** The permission information */
    public static final class permission
    {
        /** Custom permission name. */
        public static final String C2D_MESSAGE = "io.zaldatec.sampleuser.Tica_Tv_3.permission.C2D_MESSAGE";
    }
}
