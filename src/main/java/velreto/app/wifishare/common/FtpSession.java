/*
 * Serves one FTP control connection on its own thread. It reads commands line by line in the
 * configured charset, answers each with a CRLF-terminated reply, and moves file bytes over a
 * separate passive data connection. Every client path goes through resolve and then file, so it
 * lands under the shared folder. The session registers its socket in the list shared with the
 * service, so stopping the server can close it, and removes it when the loop ends.
 */
package velreto.app.wifishare.common;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One client's connection. The client sees the shared folder as "/".
 */
class FtpSession implements Runnable {

	private final Socket socket;
	private final List<Socket> clients;
	/**
	 * Root and charset are fixed when the session is built, from the settings the server had at
	 * that moment.
	 */
	private final File root = ServerConfig.getSharedDir();
	private final Charset charset = Charset.forName(ServerConfig.getEncoding());
	private PrintWriter out;
	private String cwd = "/";
	private String user;
	private boolean loggedIn;
	private ServerSocket passive;

	FtpSession(Socket socket, List<Socket> clients) {
		this.socket = socket;
		this.clients = clients;
		clients.add(socket);
	}

	@Override
	public void run() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), charset));
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), charset), true);
			reply("220 Ready");
			String line;
			// Reading stops at end of stream, on a socket error, or once handle returns false for
			// QUIT.
			while ((line = in.readLine()) != null && handle(line)) {
			}
		} catch (IOException e) {
			// the client or the server closed the connection
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
			clients.remove(socket);
		}
	}

	private void reply(String text) {
		// FTP needs CRLF line ends, and autoflush fires only on println, so the reply is flushed
		// by hand.
		out.print(text + "\r\n");
		out.flush();
	}

	/** Handles one command; false after QUIT. */
	private boolean handle(String line) throws IOException {
		int space = line.indexOf(' ');
		// Everything after the first space is the argument, spaces included. With no argument it
		// is empty, so file points at the working folder, as a bare LIST expects.
		String command = (space < 0 ? line : line.substring(0, space)).toUpperCase(Locale.US);
		String arg = space < 0 ? "" : line.substring(space + 1);
		File file = file(resolve(arg));
		Socket data;
		if (command.equals("USER")) {
			user = arg;
			loggedIn = false;
			reply("331 Password required");
		} else if (command.equals("PASS")) {
			loggedIn = ServerConfig.isAnonymous()
					|| (ServerConfig.getUsername().equals(user) && ServerConfig.getPassword().equals(arg));
			reply(loggedIn ? "230 Logged in" : "530 Login incorrect");
		} else if (command.equals("QUIT")) {
			reply("221 Bye");
			return false;
		} else if (!loggedIn) {
			reply("530 Not logged in");
		} else if (command.equals("SYST")) {
			reply("215 UNIX Type: L8");
		} else if (command.equals("PWD")) {
			reply("257 \"" + cwd + "\"");
		} else if (command.equals("CWD") || command.equals("CDUP")) {
			String path = resolve(command.equals("CDUP") ? ".." : arg);
			if (file(path).isDirectory()) {
				cwd = path;
				reply("250 OK");
			} else {
				reply("550 No such folder");
			}
		} else if (command.equals("TYPE")) {
			reply("200 OK");
		} else if (command.equals("PASV")) {
			if (passive != null) {
				passive.close();
			}
			// Port 0 lets the system pick a free port, and the backlog of one fits the single data
			// connection.
			passive = new ServerSocket(0, 1, socket.getLocalAddress());
			int port = passive.getLocalPort();
			// The port is sent as two bytes: 50000 becomes 195,80, since 195 * 256 + 80 = 50000.
			reply("227 Entering Passive Mode (" + socket.getLocalAddress().getHostAddress().replace('.', ',')
					+ "," + (port >> 8) + "," + (port & 255) + ")");
		} else if (command.equals("LIST") || command.equals("NLST")) {
			// A plain file is listed as itself, and listFiles gives null when the folder cannot be
			// read.
			File[] files = file.isDirectory() ? file.listFiles() : new File[] { file };
			if (!file.exists() || files == null) {
				reply("550 No such file");
			} else if ((data = data()) != null) {
				Arrays.sort(files);
				StringBuilder listing = new StringBuilder();
				SimpleDateFormat date = new SimpleDateFormat("MMM dd HH:mm", Locale.US);
				for (File each : files) {
					listing.append(command.equals("NLST") ? each.getName() + "\r\n"
							: String.format(Locale.US, "%s 1 ftp ftp %d %s %s\r\n",
									each.isDirectory() ? "drwxr-xr-x" : "-rw-r--r--", each.length(),
									date.format(new Date(each.lastModified())), each.getName()));
				}
				copy(new ByteArrayInputStream(listing.toString().getBytes(charset)), data.getOutputStream());
			}
		} else if (command.equals("RETR")) {
			if (!file.isFile()) {
				reply("550 No such file");
			} else if ((data = data()) != null) {
				copy(new FileInputStream(file), data.getOutputStream());
			}
		} else if (command.equals("STOR")) {
			// The parent check keeps STOR from creating folders, and an existing file is
			// overwritten.
			if (file.isDirectory() || !file.getParentFile().isDirectory()) {
				reply("550 Cannot write there");
			} else if ((data = data()) != null) {
				copy(data.getInputStream(), new FileOutputStream(file));
			}
		} else if (command.equals("DELE") || command.equals("RMD")) {
			boolean folder = command.equals("RMD");
			// The entry type must match the command, and File.delete removes only empty folders.
			reply(file.isDirectory() == folder && file.delete() ? "250 Deleted" : "550 Not deleted");
		} else if (command.equals("MKD")) {
			reply(file.mkdir() ? "257 Created" : "550 Not created");
		} else {
			reply("502 Command not implemented");
		}
		return true;
	}

	/** The client's path, where ".." stops at the shared folder. */
	private String resolve(String arg) {
		StringBuilder path = new StringBuilder();
		for (String part : ((arg.startsWith("/") ? "" : cwd) + "/" + arg).split("/")) {
			if (part.equals("..")) {
				// Each ".." drops the last segment and stays empty at the top: from /in,
				// "../../.." shortens /in to empty, stays empty twice more, and so gives "/".
				path.setLength(Math.max(0, path.lastIndexOf("/")));
			} else if (!part.isEmpty() && !part.equals(".")) {
				path.append('/').append(part);
			}
		}
		return path.length() == 0 ? "/" : path.toString();
	}

	private File file(String path) {
		return new File(root, path);
	}

	/** Accepts the data connection that PASV opened. */
	private Socket data() throws IOException {
		if (passive == null) {
			reply("425 Use PASV first");
			return null;
		}
		reply("150 Opening data connection");
		// This blocks until the client connects; the passive socket serves one transfer and is
		// then closed.
		Socket data = passive.accept();
		passive.close();
		passive = null;
		return data;
	}

	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		in.close();
		// Closing both streams closes the data socket, which tells the client the transfer has
		// ended before 226 is sent.
		out.close();
		reply("226 Transfer complete");
	}
}
