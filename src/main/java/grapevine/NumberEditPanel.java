/*
 * A spinner-style control: a "<" button, a label showing an integer, and a ">" button, added in
 * that order to the panel. Each button click moves the value by one through changeNumber, which
 * runs the result through tk.checkRange with min and max, shows it in the label and then notifies
 * every registered ChangeListener.
 */
package grapevine;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NumberEditPanel extends JPanel implements ActionListener
{
	JLabel JL;
	JButton JBless,JBmore;
	int min,max,value;
	Vector<ChangeListener> Vlisteners;
	ChangeEvent CE;
	
	Insets insets = new Insets(2,0,2,0);

	public NumberEditPanel(int min,int max,int value)
	{
		super();
		this.min=min;
		this.max=max;
		// The starting value is stored and shown as given; it is not run through tk.checkRange, so
		// it can lie outside min and max until the first click.
		this.value=value;
		
		this.Vlisteners=new Vector<ChangeListener>();
		
		// A single event object is created once, with this panel as its source, and is reused for
		// every notification.
		this.CE = new ChangeEvent(this);
		
		this.JBless=new JButton("<");
		this.JBless.setFont(this.JBless.getFont().deriveFont(Font.BOLD));
		this.JBless.addActionListener(this);
		this.add(this.JBless);
		
		this.JL=new JLabel(value+"");
		this.add(this.JL);
		
		this.JBmore=new JButton(">");
		// Copies the bold font already set on JBless, so this must stay after that is set.
		this.JBmore.setFont(this.JBless.getFont());
		this.JBmore.addActionListener(this);
		this.add(this.JBmore);
	}
	
	public void addChangeListener(ChangeListener CL)
	{
		this.Vlisteners.add(CL);
	}
	
	public void fireChangeEvent()
	{
		for (int i=0;i<this.Vlisteners.size();i++)
		{
			// Listeners are called in the order they were added, and one added twice is called
			// twice.
			this.Vlisteners.elementAt(i).stateChanged(this.CE);
		}
	}
	
	public void changeNumber(int amount)
	{
		this.value=tk.checkRange(this.value+amount, this.min, this.max);
		this.JL.setText(this.value+"");
		// Listeners are notified after every click, even when the value after tk.checkRange equals
		// the old one.
		this.fireChangeEvent();
	}
	
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource()==this.JBless)
		{
			this.changeNumber(-1);
		}
		else if (e.getSource()==this.JBmore)
		{
			this.changeNumber(1);
		}	
	}
	
}
