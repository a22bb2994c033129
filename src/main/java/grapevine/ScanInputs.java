package grapevine;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;
import net.java.games.input.Event;
import net.java.games.input.EventQueue;

/**
 * Polls the recognised switch adapters on a background thread and passes their button events on to
 * the Scanner.
 */
public class ScanInputs implements Runnable {
	
	//Polls known switch-adapter controllers for events and passes them on to the Scanner.

	Scanner SCAparent;
	Controller JoyBox;
	Controller JoyCable;
	Controller Crick;
	Controller ChineseFightJoystick;
	
	Controller FootSwitch;
	Controller FootSwitchKB;
	Controller FootSwitchM;
	
	boolean running = false;
	
	/**
	 * errors is a single counter shared by all controllers, so failures on different devices add
	 * up toward the same limit.
	 */
	int maxErrorsAllowed = 10;//Once this many errors occurred, a failing controller is dropped.
	int errors = 0;
	
	//#####################################################################################

	public ScanInputs(Scanner SCAparent) {
		
		this.SCAparent = SCAparent;
		refreshControllers();
		
	}//Constructor.
	
	//#####################################################################################
	//Run this to update the recognition of controllers.
	
	public void refreshControllers() {
		
		Controller[] ca = ControllerEnvironment.getDefaultEnvironment().getControllers();
		
		boolean found = false;
		for(int i = 0; i < ca.length; i++){
			// checkController goes first so every controller is examined, even after one has
			// already been found.
			found = checkController(ca[i]) || found;
		}//for all controllers
		
		// The polling thread is started at most once, so calling this again only updates the
		// controller fields.
		if(found && running == false) {
			System.out.println("ScanInputs - Starting polling thread..");
			//Start the polling thread.
			running = true;
			Thread T = new Thread(this);
			T.start();
		}//if we located one or more input devices and the polling thread has not been started yet.
		
	}//#####################################################################################
	//Return true if the controller is a known input device.

	public boolean checkController(Controller c) {
		
		// Name matching is case-insensitive except for the last check. The first match wins.
		String name = c.getName().trim();
		if(name.equalsIgnoreCase("cric")) {Crick = c; System.out.println("Switch Adapter Found - Crick USB Switch Interface"); return true;}
		else if(name.toLowerCase().contains("joybox")) {
			JoyBox = c;
			System.out.println("Switch Adapter Found - AnyCom JoyBox");
			return true;
		}
		else if(name.toLowerCase().contains("joycable")) {JoyCable = c; System.out.println("Switch Adapter Found - AnyCom JoyCable"); return true;}
		else if(name.contains("USB Gamepad")) {ChineseFightJoystick = c; System.out.println("Input Device Found - Chinese Fight Joystick (TP-U670A)"); return true;}
		
		
		return false;//Not a known controller.

	}//#####################################################################################
	//Check all controllers every 20 milliseconds, dropping any controller that fails.
	
	public void run() {
		
		// This loop never ends; a controller that is dropped is set to null and skipped on later
		// passes.
		while(true){
			
			if(processEventQueue(Crick) == false) {Crick = null;}//poll for and carry out any jobs in queue or remove the bad controller and don't try this again.
			if(processEventQueue(JoyBox) == false) {JoyBox = null;}
			if(processEventQueue(JoyCable) == false) {JoyCable = null;}
			if(processEventQueue(ChineseFightJoystick) == false) {ChineseFightJoystick = null;}
			
			if(processEventQueue(FootSwitch) == false) {FootSwitch = null;}
			if(processEventQueue(FootSwitchKB) == false) {FootSwitchKB = null;}
			if(processEventQueue(FootSwitchM) == false) {FootSwitchM = null;}
			
			try{Thread.sleep(20);}
			catch(Exception e) {e.printStackTrace();}
			
		}//while
		
	}//#####################################################################################
	//null is always true; once too many errors occurred it returns false - and therefore calls for the controller to be removed from this thread.

	public boolean processEventQueue(Controller c) {
		
		if(c == null) {return true;}
			
			try{
			
			if(c.poll() == false) {
				
				//Print an error that we could not poll the device - may have been removed.
				System.out.println("Failed to poll controller [" + c.getName() + "] in ScanInput.processEventQueue - It may have been unplugged - " +
						"Waiting 2 seconds to prevent build-up of exceptions!");
				// This sleep blocks polling of every controller, not just the one that failed.
				try{Thread.sleep(2000);}
				catch(Exception ex) {ex.printStackTrace();}
				
				//Count the error before forgetting this controller as dead and gone..
				errors++;
				// The failure ends up dropping the controller once the shared count reaches the
				// limit, 10 by default.
				return errors < maxErrorsAllowed;
				
			}//If this device could not be polled.

			EventQueue queue = c.getEventQueue();
			Event event = new Event();

			while(queue.getNextEvent(event)) {
				Component comp = event.getComponent();
				String id = comp.getIdentifier().toString();
				// Only a value of exactly 1.0 counts as pressed; every other value is treated as a
				// release.
				boolean pressed = event.getValue()==1.0f;
				//Translate the identifier and state to a key action.
				callKeyMethod(id, pressed, c == JoyCable);
			}//while events to process from this controller.
			
			}catch(Exception e) {
				e.printStackTrace();
				
				System.out.println("Exception caught in ScanInput.processEventQueue - Controller: " + c.getName() + " - Waiting 2 seconds to prevent build-up of exceptions!");
				try{Thread.sleep(2000);}
				catch(Exception ex) {ex.printStackTrace();}
				
				//Count the error before forgetting this controller as dead and gone..
				errors++;
				return errors < maxErrorsAllowed;
			
			}//some exception e.printStackTrace()
			
			return true;//No polling errors which suggest that this device is now no longer available.
		
	}//#####################################################################################
	//Interpret paramaters into key presses
	
	public void callKeyMethod(String id, boolean pressed, boolean joycable) {
		
		// Component identifiers "0", "1" and "2" map to move, select and back. Any other
		// identifier does nothing.
		boolean move = id.equals("0");//move
		boolean select = id.equals("1");//select
		boolean back = id.equals("2");//back
		
		//Don't allow joycables to hold their position in automatic mode.
		if(joycable && move && SCAparent.scanningmode == Scanner.AUTOMATIC) {
			move = false;
			back = true;
		}
		
		// Lambdas and inner classes can capture only effectively final locals, and move and back
		// may be reassigned above, so final copies are made.
		boolean move2 = move;
		boolean select2 = select;
		boolean back2 = back;
		
		// Each event runs on its own new thread, so the order in which handlers run is not
		// guaranteed.
		Thread T = new Thread(){
	
			public void run(){
				if(move2) {
					if(pressed) {
						SCAparent.moveKeyPressed();
					}
					else {
						SCAparent.moveKeyReleased();
					}
				}
				else if(select2) {
					
					if(pressed) {
						SCAparent.selectKeyPressed();
					}
					else {
						SCAparent.selectKeyReleased();
					}
				}
				else if(back2) {
					if(pressed) {
						SCAparent.backKeyPressed();
					}
					else {
						SCAparent.backKeyReleased();
					}
				}
			}
		};
		T.start();
		
	}//#####################################################################################

}//class (ScanInputs).
