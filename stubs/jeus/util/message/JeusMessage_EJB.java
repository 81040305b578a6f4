// Stand-in for JEUS's EJB message catalogue: the messages AppCompiler logs, in JeusMessage_AppCompiler's form.
package jeus.util.message;

import java.util.logging.Level;

import jeus.util.logging.message.ErrorMsgManager;

public class JeusMessage_EJB {
    public static final String moduleName = "EJB";
    public static int EJB_32;
    public static final Level EJB_32_LEVEL = Level.FINE;
    public static final String EJB_32_MSG = "target application : {0}";
    public static int EJB_36;
    public static final Level EJB_36_LEVEL = Level.FINEST;
    public static final String EJB_36_MSG = "keep the generated files : {0}";
    public static int EJB_37;
    public static final Level EJB_37_LEVEL = Level.FINEST;
    public static final String EJB_37_MSG = "EAR application : {0}";
    public static int EJB_38;
    public static final Level EJB_38_LEVEL = Level.FINEST;
    public static final String EJB_38_MSG = "ejb-jar.xml path : {0}";
    public static int EJB_39;
    public static final Level EJB_39_LEVEL = Level.FINEST;
    public static final String EJB_39_MSG = "jeus-ejb-dd.xml path : {0}";
    public static int EJB_40;
    public static final Level EJB_40_LEVEL = Level.FINEST;
    public static final String EJB_40_MSG = "exploded application : {0}";
    public static int EJB_44;
    public static final Level EJB_44_LEVEL = Level.INFO;
    public static final String EJB_44_MSG = "Compilation finished in {0} ms.";
    public static int EJB_45;
    public static final Level EJB_45_LEVEL = Level.WARNING;
    public static final String EJB_45_MSG = "Failed to delete the temporarily extracted files of the EAR application.";
    public static int EJB_46;
    public static final Level EJB_46_LEVEL = Level.WARNING;
    public static final String EJB_46_MSG = "Failed to delete the temporary directory of the module {0}.";
    public static int EJB_47;
    public static final Level EJB_47_LEVEL = Level.WARNING;
    public static final String EJB_47_MSG = "Failed to close the EAR archive.";
    public static int EJB_48;
    public static final Level EJB_48_LEVEL = Level.SEVERE;
    public static final String EJB_48_MSG = "Failed to compile the EJB bean [ {0} ].";

    static {
        ErrorMsgManager.init(JeusMessage_EJB.class);
    }
}
