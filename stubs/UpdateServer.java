/*
 * Stand-in for the maker's update web server, for running and testing the controller here.
 * It is not the real server: it answers only the version-list pages (dirlist...) that
 * Refresh List posts to, with the names of the folders held under
 * FOLDER/<product>Updates/<pc or mac>/versions/, newest (highest name) first, joined by '+';
 * any other page is not found. The controller reaches it, with its URLs unchanged,
 * through Java's proxy settings -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
 *
 * Run: java stubs/UpdateServer.java PORT FOLDER
 */
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class UpdateServer
{

    public static void main(String[] args) throws IOException
    {
        final File root = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                // the client's form data says nothing that changes the answer
                exchange.getRequestBody().readAllBytes();
                String path = exchange.getRequestURI().getPath();
                String folder = path.substring(0, path.lastIndexOf('/') + 1);
                File[] versions = new File(root, folder + "versions").listFiles(new FileFilter()
                {
                    public boolean accept(File file)
                    {
                        return file.isDirectory();
                    }
                });

                if ((versions == null) || !path.startsWith(folder + "dirlist"))
                {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                List<String> names = new ArrayList<String>();
                for (File version : versions) names.add(version.getName());
                Collections.sort(names, Collections.reverseOrder());
                byte[] reply = (String.join("+", names) + "\n").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        System.out.println("update server stand-in on port " + args[0] + ", serving " + root);
    }
}
