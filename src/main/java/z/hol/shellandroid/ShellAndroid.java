package z.hol.shellandroid;

/**
 * The device's shell: root commands go through the su command named by the system property
 * {@value #SU_PROPERTY} (default "su"; the tests and the start point it at stubs/su).
 */
public class ShellAndroid extends Shell {

	public static final String SU_PROPERTY = "shua.su";

	public ShellAndroid() {
		super(suCommand());
	}

	public static String suCommand() {
		return System.getProperty(SU_PROPERTY, "su");
	}
}
