// Stand-in for a managed system's FDR agent (not the agent's code): a service node named
// "<IPC path>::FDR". On getClientLocalGetAllCommand it writes dir_temp.xml.gz, gzipped XML of what it
// reads of its system, into its own directory under the temp dir, and answers with that directory.
package standin;

import com.ibm.FlightDataRecorder.FDRConstants;
import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.CommandReceivedListener;
import com.tivoli.twg.libs.ServiceNode;
import com.tivoli.twg.libs.ServiceNodeException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.zip.GZIPOutputStream;

public class Agent implements CommandReceivedListener
{
    private final String systemName;
    private final String ipcPath;

    public Agent(String systemName) throws ServiceNodeException
    {
        this.systemName = systemName;
        this.ipcPath = "IPC:" + systemName;
        ServiceNode node = new ServiceNode(ipcPath + FDRConstants.clientAddressSuffix);
        node.RegisterDefaultCommandListener(this);
        if (!node.Create())
            throw new ServiceNodeException("service node " + node.Name() + " exists already");
    }

    public String getIPCPath()
    {
        return ipcPath;
    }

    public boolean CommandReceived(ServiceNode sender, Command cmd)
    {
        if ((int) cmd.CommandCode() != FDRConstants.getClientLocalGetAllCommand)
        {
            cmd.SetReturnCode(FDRConstants.RETURN_UNRECOGNIZED_COMMAND_CODE);
            return true;
        }
        try
        {
            Path dir = Files.createTempDirectory("fdr-agent-" + systemName + "-");
            try (OutputStream file = Files.newOutputStream(dir.resolve("dir_temp.xml.gz"));
                 Writer xml = new OutputStreamWriter(new GZIPOutputStream(file), StandardCharsets.UTF_8))
            {
                xml.write(systemXml());
            }
            System.out.println("[Agent " + systemName + "] wrote " + dir.resolve("dir_temp.xml.gz"));
            cmd.SetReturnCode(FDRConstants.RETURN_OKAY);
            cmd.AddOutputParm(dir.toString().getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException ex)
        {
            System.out.println("[Agent " + systemName + "] cannot write its data: " + ex);
            cmd.SetReturnCode(FDRConstants.RETURN_FIND_FAILED);
        }
        return true;
    }

    private String systemXml()
    {
        // Every system made in this process reads the operating system data of the JVM that runs
        // it, so their XML differs only in the name and the time, whereas an agent on a real
        // managed system reports that system.
        com.sun.management.OperatingSystemMXBean os =
                (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<system name=\"" + systemName + "\">\n"
                + "  <os name=\"" + os.getName() + "\" version=\"" + os.getVersion() + "\" arch=\"" + os.getArch() + "\"/>\n"
                + "  <processors>" + os.getAvailableProcessors() + "</processors>\n"
                + "  <memory unit=\"bytes\">" + os.getTotalMemorySize() + "</memory>\n"
                + "  <time>" + Instant.now() + "</time>\n</system>\n";
    }
}
