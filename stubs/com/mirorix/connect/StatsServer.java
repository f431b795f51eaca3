// Stand-in for the stats server that Connect reports to. It takes each message, one shifted UTF-8
// line per connection as Connect.sendData writes it, keeps it as received and acknowledges it by
// answering the same line. It stores nothing and decodes nothing.
package com.mirorix.connect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatsServer extends Thread {

	private final ServerSocket server;

	/** The lines taken so far, in order of arrival. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Listens on the loopback address; throws when the port is taken.
	 */
	public StatsServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		setDaemon(true);
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
				String line;
				while ((line = in.readLine()) != null) {
					received.add(line);
					System.out.println("stats message: " + line);
					out.write(line + "\n");
					out.flush();
				}
			} catch (IOException e) {
				// the socket closed: a client went away, or close() ended the server
			}
		}
	}

	public void close() throws IOException {
		server.close();
	}

	/** Runs the server on the port given (8016 when none), until stopped. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8016;
		StatsServer s = new StatsServer(port);
		System.out.println("stats server on 127.0.0.1:" + port);
		s.run();
	}
}
