/*
 * Shows an entered amount next to an estimate and their difference, and offers a back button that
 * copies the estimate into the input. Every setter and the input's focus-lost listener lead to
 * updateState, which reads both values again and decides which labels are shown and enabled.
 * Values go through parseValue and formatValue in the format fixed at construction: empty or
 * unparsable text reads as zero, and a failed format gives an empty string. Subclasses supply
 * onBack, which the estimate focus listener calls.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public abstract class EstimateDifferencePanel extends GridPanel {

	private AppContext context;
	private int format = 4;
	private int decimals = 0;
	private BoundedTextField input;
	private FixedWidthLabel estimateField;
	private FixedWidthLabel differenceField;
	private JLabel titleLabel;
	private FixedWidthLabel estimateHeader;
	private FixedWidthLabel differenceHeader;
	private JButton backButton;
	private JLabel noteLabel;

	public EstimateDifferencePanel(AppContext context, BoundedTextField inputField, int format, int decimals, int horizontalGap, int verticalGap) {

		// The two and four passed here match the place calls in createLabels, whose first index
		// runs 0–1 and second 0–3.
		super(2,4, horizontalGap,verticalGap);

		//Validate: only numeric format (4) is supported
		if( format!=4 ) throw new RuntimeException("EAP.cnstr format not supported");

		//Set members
		this.context = context;
		// The caller keeps the input field; this panel adds a focus listener to it and overwrites
		// its text.
		this.input = inputField;
		this.format = format;
		// Decimals are used only when the input is reformatted on focus loss.
		this.decimals = decimals;

		//Attach focus listener
		this.input.addFocusListener(this.createInputFocusListener());

		//Create labels
		this.createLabels();

	}

	/**
	 * Hook that the estimate focus listener calls after reformatting its field.
	 */
	abstract public void onBack();

	private void createLabels() {

		//Prepare output fields
		this.titleLabel = new JLabel("");
		this.noteLabel = new JLabel("");
		this.estimateField = new FixedWidthLabel(110);
		this.estimateField.setForeground(Color.blue);
		this.estimateField.setHorizontalAlignment(JLabel.CENTER);
		this.estimateHeader = new FixedWidthLabel(110);
		this.estimateHeader.setText(this.context.getMessage("Estimate"));
		this.estimateHeader.setHorizontalAlignment(JLabel.CENTER);
		this.differenceField = new FixedWidthLabel(90);
		this.differenceField.setHorizontalAlignment(JLabel.CENTER);
		this.differenceHeader = new FixedWidthLabel(90);
		this.differenceHeader.setText(this.context.getMessage("Difference"));
		this.differenceHeader.setHorizontalAlignment(JLabel.CENTER);

		//Create back button
		this.backButton = new JButton(this.context.getIcon("Back16.gif"));
		// Back starts disabled until updateState finds an estimate to offer.
		this.backButton.setEnabled(false);
		this.backButton.setToolTipText("Use "+this.context.getMessage("Estimate") );
		this.backButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// Takes the estimate label through parse and format so the input receives it in
				// the panel's format; with no estimate the input is cleared instead.
				if( hasEstimate() ) setInputValue(parseValue(estimateField.getText()));
				else clearInput();
			}
		});

		//Pack labels by column
		this.place( 0,0, this.titleLabel );
		this.place( 1,0, this.input );
		this.place( 0,1, 10, this.noteLabel );
		this.place( 1,1, 10, this.backButton );
		this.place( 0,2, 10, this.estimateHeader );
		this.place( 1,2, 10, this.estimateField );
		this.place( 0,3, 10, this.differenceHeader );
		this.place( 1,3, 10, this.differenceField );

		//Make difference red
		this.differenceField.setForeground(Color.red);

		//Apply gap
		this.setGap(10);

		//Draw grid
		this.layoutGrid();

	}

	public void setInputText( String value ) {
		this.input.setValue(value);
		this.updateState();
	}

	public void setInputValue( double value ) {
		this.input.setText(this.formatValue(value));
		this.updateState();
	}

	public void clearInput() {
		this.input.setText("");
		this.updateState();
	}

	/**
	 * Valid means the format's parser throws nothing; the parsed value is thrown away.
	 */
	public boolean isInputValid() {
		//Return true if input is a valid value
		try {
		    switch( this.format ) {
			case 2 : {
			    //Parse as percent
			    double value = AppContext.parsePercent(this.input.getText());
			    break; }
			case 4 : {
			    //Parse as number
			    double value = AppContext.parseNumber(this.input.getText());
			    break; }
		    }
		}
		catch( Exception pe ) { return false; }

		//Input parsed without error
		return true;

	}

	public String getInputText() { return this.input.getText(); }
	public void focusInput() { input.requestFocusInWindow(); }

	public double getInputValue() {
			return this.parseValue(this.input.getText());
	}

	public String getEstimateText() { return this.estimateField.getText(); }

	public void setEstimateValue( double value ) {
		this.estimateField.setText(this.formatValue(value));
		this.updateState();
	}

	public void clearEstimate() {
		this.estimateField.setText("");
		this.updateState();
	}
	/**
	 * An estimate exists exactly when the label text is not empty, so clearEstimate and a failed
	 * formatValue both mean there is none.
	 */
	public boolean hasEstimate() { return !"".equals(this.estimateField.getText()); }

	public double getEstimateValue() {
		return this.parseValue(this.estimateField.getText());
	}

	/**
	 * The difference is shown only when the input parses and an estimate exists. With both
	 * positive, paid 120 against estimate 100 gives 20, shown in red with back enabled; paid 100
	 * against 100 gives zero, which hides the estimate and disables back.
	 */
	public void updateState() {
		if( this.isInputValid() && this.hasEstimate() ) {

			//Get input value
			double amountPaid = this.getInputValue();
			double estimatedCharge = this.getEstimateValue();

			//Calculate difference
			double alpha;
			// With a negative amount the sign is flipped, so paid -50 against estimate -30 gives
			// (-50 + 30) × -1 = 20 rather than -20.
			if( AppContext.isNegative(amountPaid) ) alpha = AppContext.roundDefault( (amountPaid - estimatedCharge) * -1);
			else alpha = AppContext.roundDefault(amountPaid - estimatedCharge);

			//Adjust label contents
			if( AppContext.isZero(amountPaid) & !AppContext.isZero(estimatedCharge) ) {

				//Show estimate when input is zero
				this.estimateField.setVisible(true);
				// Zero input with a nonzero estimate is tested before equality, so paid 0 against
				// estimate 75 shows the estimate and lets back copy it, with no difference.
				this.differenceField.setText("");
				this.estimateHeader.setEnabled(true);
				this.differenceHeader.setEnabled(true);
				this.backButton.setEnabled(true);

			} else if( AppContext.isZero(alpha) ) {

				//Detect equality
				this.estimateField.setVisible(false);
			 	this.differenceField.setText("");
				this.estimateHeader.setEnabled(false);
				this.differenceHeader.setEnabled(false);
				this.backButton.setEnabled(false);

			} else {

				//Different value
				this.estimateField.setVisible(true);
				this.differenceField.setText(this.formatValue(alpha));
				this.estimateHeader.setEnabled(true);
				this.differenceHeader.setEnabled(true);
				this.backButton.setEnabled(true);

			}

		} else {

			//We must have both inputs to show difference
			this.differenceField.setText("");
			// Without valid input only the estimate can be offered, and back stays usable to
			// replace the bad text; with no estimate everything is hidden.
			if( !this.isInputValid() && this.hasEstimate() ) {

				//Show the estimate if there is not valid input
				this.estimateField.setVisible(true);
				this.estimateHeader.setEnabled(true);
				this.differenceHeader.setEnabled(true);
				this.backButton.setEnabled(true);

			} else {

				//Hide estimate
				this.estimateField.setVisible(false);
				this.estimateHeader.setEnabled(false);
				this.differenceHeader.setEnabled(false);
				this.backButton.setEnabled(false);

			}

		}

		//Repaint control
		this.repaint();

	}

	/**
	 * Empty and unparsable text both give 0, which is why updateState checks isInputValid before
	 * relying on this.
	 */
	private double parseValue( String text ) {
		//Do the math
		double v = 0.00d;
		if( "".equals(text) ) v = 0;
		else {
			try {
				switch( this.format ) {
					case 2 :
						v = AppContext.parsePercent(text); break;
					case 4 :
						v = AppContext.parseNumber(text); break;
				}
			} catch( Exception pe ) { v = 0; }
		}
		return v;
	}

	/**
	 * Any formatting failure yields an empty string rather than an exception.
	 */
	private String formatValue( double value ) {
		String v = "";
		try {
			switch( this.format ) {
				case 2 :
					v = AppContext.formatPercent(value); break;
				case 4 :
					v = AppContext.formatNumber(value); break;
			}
		}
		catch( Exception pe ) { v = "";}

		return v;
	}

	/**
	 * Attached to the input in the constructor; on focus loss it reformats the field to the
	 * configured decimals, then refreshes the display.
	 */
	public FocusAdapter createInputFocusListener() {
		return new FocusAdapter() {
			@Override
			public void focusLost( FocusEvent e ) {
				if( e.getComponent() instanceof JTextField ) {

					//Format input
					switch( format ) {
						case 2 :
							//format percent field
							AbstractDialog.formatCurrencyField((JTextField)e.getComponent());  break;
						case 4 :
							//format number field
							AbstractDialog.adjustNumericField((JTextField)e.getComponent(), decimals);  break;
					}

					//Update state
					updateState();
				}
			}
		};
	}

	/**
	 * On focus loss it reformats the field as a number, then calls onBack.
	 */
	public FocusAdapter createEstimateFocusListener() {
		return new FocusAdapter() {
			@Override
			public void focusLost( FocusEvent e ) {
				if( e.getComponent() instanceof JTextField ) {

					//Format estimate
					AbstractDialog.formatNumericField((JTextField)e.getComponent());

					//Notify subclass
					onBack();
				}
			}
		};
	}

}
