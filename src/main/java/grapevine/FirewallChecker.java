package grapevine;

import java.io.File;

/**
 * Checks and adds Windows firewall entries for the java.exe interpreter and the Grapevine launcher.
 */
public class FirewallChecker  {
    
    Main parent;      
    
    File FjavaExe;
    File Flauncher;   
    
    String javaVersion;
            
    public FirewallChecker (Main _parent) {

        parent = _parent;  
        
        try {
            
            String os = System.getProperty("os.name");
            System.out.println ("OS Name: "+os);
                        
            String javaHome = System.getProperty("java.home");
            
            javaVersion = System.getProperty("java.runtime.version");

            FjavaExe = new File (javaHome+"/bin/java.exe");
            Flauncher = new File (javaHome+"/launch4j-tmp/Grapevine.exe");
                                        
            if (!FjavaExe.exists()) System.err.println ("Error in FirewallChecker - java.exe interpreter not found in <java.home>/bin ["+FjavaExe.getPath()+"]");
            
            // Any OS name containing "xp" uses the legacy netsh firewall syntax; every other name
            // is treated as the advfirewall syntax.
            if (os.toLowerCase().contains ("xp")) checkXP(); // If XP, the netsh firewall add allowedprogram method applies. If Vista/7/8, the netsh advfirewall firewall add rule method applies, both covered in methods below.
            else                                  checkVista7and8();

        } catch (Exception e) { System.err.println ("Error caught in constructor of FirewallChecker: "+e.getMessage()); e.printStackTrace(); }

    }    
    public void checkXP() { // Windows XP: add allowed programs

        // The rule name includes the runtime version, so each new JRE gets its own entry.
        checkFirewallAllowedProgram ("GrapevineJava_"+javaVersion,FjavaExe,true); // This is the java.exe interpreter used by this jre/jdk      
        checkFirewallAllowedProgram ("GrapevineLauncher",Flauncher,true); 
        
    }
    /**
     * With onlyIfFileExists false, the rule is added even for a missing program path.
     */
    public void checkFirewallAllowedProgram (String nameNoSpaces, File Fprogram, boolean onlyIfFileExists) {
        try {                                 
            if (Fprogram.exists() || !onlyIfFileExists) { 
                
                System.out.println ("Adding Firewall allowed program ["+Fprogram.getPath()+"] (Windows *XP*, Vista, 7 or 8).");

                // No existence check is made first, so this command runs on every startup.
                String [] command = new String [] {"cmd.exe","/C","netsh","firewall","add","allowedprogram","program="+Fprogram.getPath(),"name="+nameNoSpaces};  
                String output = Main.runCommand (command,true);

                System.out.println ("Output:\n"+output+"\n");
            }
            
        } catch (Exception e) { e.printStackTrace(); }                 
    
    }
    /**
     * Each advfirewall rule has one direction, so an inbound and an outbound rule are added per
     * program.
     */
    public void checkVista7and8() { 
        
           // Vista, 7 or 8: each rule has a direction, so an inbound (in) and an outbound (out) rule is added for each program:
        
        checkAdvFirewallRule ("GrapevineJava_"+javaVersion+"_In",  "in" ,FjavaExe,true); // This is the java.exe interpreter used by this jre/jdk
        checkAdvFirewallRule ("GrapevineJava_"+javaVersion+"_Out", "out",FjavaExe,true);
        
        checkAdvFirewallRule ("GrapevineLauncher_"+javaVersion+"_In",  "in" ,Flauncher,true); // This is the Grapevine launcher
        checkAdvFirewallRule ("GrapevineLauncher_"+javaVersion+"_Out", "out",Flauncher,true);	    
    }
    public void checkAdvFirewallRule (String nameNoSpaces, String direction, File Fprogram, boolean onlyIfFileExists) {
        try { 
            if (Fprogram.exists() || !onlyIfFileExists) {
                
                String [] command = new String [] {"cmd.exe","/C","netsh","advfirewall","firewall","show","rule","name="+nameNoSpaces};  
                String output = Main.runCommand (command,true);

                System.out.println ("Check for rule output:\n"+output+"\n");

                // Adds a rule only when netsh reports no match. This depends on the English output
                // text, so a localised message would cause the add to be skipped.
                if (output.trim().toLowerCase().contains ("no rules match")) { // Rule does not exist - add it

                    System.out.println ("Adding Firewall '"+direction+"' Rule for ["+Fprogram.getPath()+"] (Windows Vista, 7 or 8).");

                    command = new String [] {"cmd.exe","/C","netsh","advfirewall","firewall","add","rule","name="+nameNoSpaces,"dir="+direction,"action=allow","program="+Fprogram.getPath(),"profile=any"};  
                    output = Main.runCommand (command,true);

                    System.out.println ("Output:\n"+output+"\n");
                }                                
                
            
            }            
        } catch (Exception e) { e.printStackTrace(); }      
        
    }
    
}
