/*
 * Shows a small non-resizable form asking for a username and password, hands them to the request
 * helper and wakes a waiting thread. init must run before setPointProduct, which writes the title
 * label that init creates. setAgent must run before Submit is pressed, since the button handler
 * calls ready on that helper.
 */
package com.bravoria.portal.tree;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UPFrame extends JFrame {
	private treeControlAppRequestHelper control;
	private Container contentTop;
	private JTextField username;
	private JPasswordField password;
	private JLabel title;

	public UPFrame(String title) {
		super(title);
		System.out.println("Building");
	}

	/**
	 * Layout is a three-row grid holding the title label, then the label and field columns side by
	 * side, then the Submit button at the top of a border layout.
	 */
	public void init() {
		contentTop = this.getContentPane();

		JPanel top = new JPanel();
		JPanel labels =  new JPanel();
		JPanel textFields = new JPanel();
		JPanel side = new JPanel();
		JPanel bottom = new JPanel();

		top.setLayout(new GridLayout(3,1));
		labels.setLayout(new GridLayout(2,1));
		textFields.setLayout(new GridLayout(2,1));
		side.setLayout(new GridLayout(1,2));
		bottom.setLayout(new BorderLayout());

		JLabel first = new JLabel("Username", SwingConstants.RIGHT);
		labels.add(first);
		first = new JLabel("Password", SwingConstants.RIGHT);
		labels.add(first);
		username = new JTextField(12);
		textFields.add(username);
		password = new JPasswordField(12);
		textFields.add(password);
		side.add(labels);
		side.add(textFields);
		JButton button = new JButton("Submit");
		button.setMaximumSize(button.getPreferredSize());
		title = new JLabel("", SwingConstants.CENTER);

		top.add(title);
		top.add(side);
		bottom.add(button, BorderLayout.NORTH);
		top.add(bottom);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{   
				// Credentials go through static methods on the helper class, while the ready flag
				// is set on the instance given to setAgent.
				treeControlAppRequestHelper.username(username.getText());
				treeControlAppRequestHelper.password(new String(password.getPassword()));
				control.ready(true);
				// Fields are cleared and the frame hidden before the notify, so the form is empty
				// if it is shown again.
				username.setText(null);
				password.setText(null);
				UPFrame.this.setVisible(false);
				// notify must hold the lock of SyncObj; it wakes one thread waiting on that
				// object.
				synchronized(treeControlAppRequestHelper.SyncObj){
					treeControlAppRequestHelper.SyncObj.notify();
				}
			}
		});
		contentTop.add(top);
		this.setResizable(false);
	}

	public void setAgent(treeControlAppRequestHelper requester) {
		this.control = requester;
	}

	public void setPointProduct(String pointProduct) {
		title.setText(pointProduct);
	}
}
