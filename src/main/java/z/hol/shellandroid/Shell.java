package z.hol.shellandroid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * A long-lived command shell: commands run as root through the su command given to the
 * constructor, others through a plain "sh". Each session is one process fed on its stdin; after
 * every command the shell sends {@code echo <marker> $?}, and the line starting with the marker
 * ends that command's output and carries its exit code.
 */
public class Shell {

	private final String mSuCommand;
	private Session mRootSession;
	private Session mUserSession;
	/** Null until root has been asked for. */
	private Boolean mRoot;

	public Shell(String suCommand) {
		mSuCommand = suCommand;
	}

	/**
	 * The result of the last root check; the first call checks.
	 */
	public synchronized boolean hasRoot() {
		if (mRoot == null) {
			checkRoot();
		}
		return mRoot;
	}

	/**
	 * Asks su who it runs as, and remembers whether that is root (uid 0).
	 */
	public synchronized void checkRoot() {
		StringBuilder out = new StringBuilder();
		Session session = session(true);
		mRoot = session != null && session.run("id", out) == 0 && out.indexOf("uid=0") >= 0;
	}

	/**
	 * Runs the commands in order, as root or not, and returns the exit code of the last one; -1
	 * when the shell could not be started or died.
	 */
	public synchronized int exec(boolean asRoot, String... commands) {
		int code = 0;
		for (String command : commands) {
			Session session = session(asRoot);
			code = session == null ? -1 : session.run(command, null);
		}
		return code;
	}

	private Session session(boolean asRoot) {
		Session session = asRoot ? mRootSession : mUserSession;
		if (session == null || !session.isAlive()) {
			try {
				session = new Session(asRoot ? mSuCommand : "sh");
			} catch (IOException e) {
				e.printStackTrace();
				session = null;
			}
			if (asRoot) {
				mRootSession = session;
			} else {
				mUserSession = session;
			}
		}
		return session;
	}

	private static final class Session {
		private final Process mProcess;
		private final Writer mIn;
		private final BufferedReader mOut;
		private final String mMarker;
		private boolean mDead;

		Session(String command) throws IOException {
			mProcess = new ProcessBuilder(command).redirectErrorStream(true).start();
			mIn = new OutputStreamWriter(mProcess.getOutputStream(), "UTF-8");
			mOut = new BufferedReader(new InputStreamReader(mProcess.getInputStream(), "UTF-8"));
			mMarker = "__shell_end_" + Long.toHexString(System.nanoTime()) + "__";
		}

		boolean isAlive() {
			return !mDead;
		}

		int run(String command, StringBuilder output) {
			try {
				mIn.write(command + "\n");
				mIn.write("echo " + mMarker + " $?\n");
				mIn.flush();
				String line;
				while ((line = mOut.readLine()) != null) {
					int at = line.indexOf(mMarker);
					if (at >= 0) {
						if (output != null) {
							output.append(line, 0, at);
						}
						return Integer.parseInt(line.substring(at + mMarker.length()).trim());
					}
					if (output != null) {
						output.append(line).append('\n');
					}
				}
			} catch (IOException | NumberFormatException e) {
				e.printStackTrace();
			}
			// The process ended or answered out of turn: drop it, the next command starts anew.
			mDead = true;
			mProcess.destroy();
			return -1;
		}
	}
}
