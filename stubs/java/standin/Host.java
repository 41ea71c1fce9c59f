// Stand-in for the systems-management host (not the host's code), and the start:
//   java standin.Host <extension class> <managed system>...
// It loads the extension, runs its task's server, creates each managed system with its FDR agent,
// then, as a user who drops the task on each system in turn, activates the task's subtask, opens
// the task's console frame and waits until it is cancelled or closed, and deactivates the subtask.
package standin;

import com.tivoli.twg.console.TWGTaskFrame;
import com.tivoli.twg.engine.TWGExtension;
import com.tivoli.twg.engine.TWGLocalManagedObject;
import com.tivoli.twg.engine.TWGTask;
import com.tivoli.twg.engine.TWGTaskActivation;
import com.tivoli.twg.engine.TWGTaskActivator;
import com.tivoli.twg.engine.TWGTaskServer;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

public class Host
{
    public static void main(String[] args) throws Exception
    {
        if (args.length < 1)
        {
            System.out.println("usage: java standin.Host <extension class> <managed system>...");
            System.exit(2);
        }
        run(args);
        System.exit(0);
    }

    public static void run(String[] args) throws Exception
    {
        TWGExtension extension = (TWGExtension) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        extension.InitClassRegistration();
        extension.InitClassInstances();
        extension.InitCompletion();

        // Only the task registered last is served, and the console is opened for each managed
        // system in turn, all in this one JVM, whereas a real host serves every task that its
        // extensions register.
        long[] tasks = TWGTask.getAllTaskIdentifiers();
        TWGTask task = TWGTask.getTask(tasks[tasks.length - 1]);
        TWGTaskServer server = (TWGTaskServer) Class.forName(task.getProperty("ServerClass"))
                .getDeclaredConstructor().newInstance();
        server.serverActivate(task);
        Thread serverThread = new Thread(server, task.getID() + " server");
        serverThread.start();
        System.out.println("[Host] task " + task.getID() + " (" + task.getName() + ") served by " + task.getServiceNode());

        TWGLocalManagedObject[] systems = new TWGLocalManagedObject[args.length - 1];
        for (int i = 1; i < args.length; i++)
        {
            Agent agent = new Agent(args[i]);
            systems[i - 1] = new TWGLocalManagedObject(args[i], agent.getIPCPath().getBytes(StandardCharsets.UTF_8));
        }

        AtomicReference<TWGTaskFrame> openFrame = new AtomicReference<>();
        Thread serverEnds = new Thread(() -> {
            TWGTaskFrame frame = openFrame.get();
            if (frame != null)
                frame.serverTaskEnded();
            server.serverDeactivate();
        });
        Runtime.getRuntime().addShutdownHook(serverEnds);

        for (TWGLocalManagedObject system : systems)
        {
            String title = " - " + system.getName();
            TWGTaskActivation act = new TWGTaskActivation(task, task.getProperty("Subtask"), task.getName() + title, system);
            int rc = server.subtaskActivate(act);
            System.out.println("[Host] " + act.getTitle() + ": subtask " + act.getSubtask().getID() + " activated, rc=" + rc);
            if (rc != 0)
                continue;
            CountDownLatch ended = new CountDownLatch(1);
            SwingUtilities.invokeAndWait(() -> {
                try
                {
                    TWGTaskFrame frame = (TWGTaskFrame) Class.forName(task.getProperty("ConsoleClass"))
                            .getDeclaredConstructor().newInstance();
                    openFrame.set(frame);
                    frame.open(new TWGTaskActivator(task, title, system.getMoid()), ended::countDown);
                }
                catch (ReflectiveOperationException ex)
                {
                    ex.printStackTrace();
                    ended.countDown();
                }
            });
            ended.await();
            openFrame.set(null);
            System.out.println("[Host] " + act.getTitle() + ": console task ended");
            server.subtaskDeactivate(act);
        }

        Runtime.getRuntime().removeShutdownHook(serverEnds);
        server.serverDeactivate();
        serverThread.join();
        extension.TermBegin();
        extension.TermComplete();
    }
}
