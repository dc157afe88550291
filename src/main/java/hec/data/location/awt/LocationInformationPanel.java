/*
 * Shows one location's identity, position and description fields in a titled Swing form, and
 * copies them back into a new Location when saved. The public constructor builds the widgets and
 * fills the state and time zone combos from catalogs read through a CatalogDao. It also keeps the
 * county catalog, then sets the mode and resets the fields. Picking a state runs stateChanged,
 * which queries the kept county catalog for that state and swaps in a new county combo model.
 * setCurrentLocation pushes a Location into the widgets, savePanel reads them into
 * _currentLocation, and setMode with its wrappers decides which widgets accept input.
 */
package hec.data.location.awt;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.location.Location;
import hec.data.location.LocationTemplate;
import hec.data.meta.Catalog;
import hec.data.meta.CatalogTemplate;
import hec.data.meta.Conditional;
import hec.data.meta.ConditionalLeaf;
import hec.data.meta.ConditionalNode;
import hec.data.meta.CountyCatalogQuery;
import hec.db.CatalogDao;
import hec.db.DbIoException;
import hec.lang.Const;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RMADecimalField;
import rma.awt.RMADescriptionField;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJLabel;
import rma.awt.RmaJLatitudeComponent;
import rma.awt.RmaJLongitudeComponent;
import rma.awt.RmaJTextField;
import rma.awt.event.ReflectMultiListener;
import rma.util.RMAIO;

/**
 * Form panel whose widgets are package-private fields, so code in the same package can reach them.
 * Every widget is created by the no-argument constructor, which the public constructor runs first
 * so that no field is null when the catalogs are applied.
 */
public class LocationInformationPanel extends DefaultJPanel
{

	private static final long serialVersionUID = -8455847188568060831L;

    /**
     * Blank text written into the text fields on reset. In stateChanged it is also the state value
     * that skips the county query.
     */
    static final String UNDEFINED = "";

    // Undefined elevation value in the English unit system
    final static ParamDouble UNDEF_ELEV_PARAM_DOUBLE = new ParamDouble(
        -3.4028234663852886E38,
        Parameter.PARAMID_ELEV,
        2,
        0);

    /**
     * Office id that clearKey writes into the office field. After each reset the form shows this
     * office rather than the office of the last loaded location.
     */
    String _defaultOfficeId;

    /**
     * Last location passed to setCurrentLocation or built by savePanel. It stays null until one of
     * those runs, and a null passed to setCurrentLocation does not replace it.
     */
    Location _currentLocation = null;

    /**
     * County catalog as returned by the DAO. stateChanged runs a state-filtered query on it each
     * time a state is chosen, so it must be assigned before the state listener can fire.
     */
    Catalog _countyCatalog;



    JLabel jLabelLocationId;

    RmaJTextField jTextFieldLocationId;

    JLabel jLabelOffice;

    RmaJTextField jTextFieldOffice;

    JLabel jLabelTimeZone;

    RmaJComboBox jComboBoxTimeZone;

    JLabel jLabelLatitude;

    RmaJLatitudeComponent rmaJLatitude;

    JLabel jLabelLongitude;

    RmaJLongitudeComponent rmaJLongitude;

    JLabel jLabelElevation;

    RMADecimalField jTextFieldElevation;

    JLabel jLabelType;

    RmaJTextField jTextFieldType;

    JLabel jLabelState;

    RmaJComboBox jComboBoxState;

    JLabel jLabelCounty;

    RmaJComboBox jComboBoxCounty;

    JLabel jLabelVerticalDatum;

    RmaJTextField jTextFieldVerticalDatum;

    JLabel jLabelPublicName;

    RmaJTextField jTextFieldPublicName;

    JLabel jLabelLongName;

    RmaJTextField jTextFieldLongName;

    JLabel jLabelDescription;

    RMADescriptionField jDescription;

    /**
     * Mode last given to setMode; true means the data widgets accept input.
     */
    boolean _editor = false;
    /**
     * Builds the item listeners that route combo events to a method of this panel, chosen by name.
     */
    ReflectMultiListener _listener = new ReflectMultiListener();

    /**
     * Order matters here. this() creates the widgets, the state model is installed, the county
     * catalog is stored, and only then is the state listener attached, so events from installing
     * the state model happen before any listener exists. Catalog reads can throw DbIoException out
     * of the constructor, leaving no panel.
     */
    public LocationInformationPanel(CatalogDao catalogDao, String defaultOfficeId, boolean editor)
            throws DbIoException
    {
        this();
        _defaultOfficeId = defaultOfficeId;
        //create state catalog

        Catalog stateCatalog = catalogDao.getStateCatalog();

        // A null state catalog leaves the state combo with the model it was created with.
        if(stateCatalog != null)
        {
            // The combo lists values from the state_initial column. The same flag settings are
            // used for the time zone and county lists.
            int col = stateCatalog.getColumnIndex("state_initial");
            boolean includeUndef = false;
            boolean pruneNulls = true;
            boolean allowItemNotInList = false;
            jComboBoxState.setModel(stateCatalog.getComboBoxModel(col,includeUndef,pruneNulls,
                                                  allowItemNotInList));
        }
        _countyCatalog = catalogDao.getCountyCatalog();
        // Attached after _countyCatalog is assigned, because stateChanged queries that catalog on
        // the first state selection event, such as one caused by clear() at the end of this
        // constructor.
        jComboBoxState.addItemListener(_listener.add(this,jComboBoxState,"stateChanged"));
        
        //create timezone catalog
        Catalog tzCatalog = catalogDao.getTimeZoneCatalog();
        if(tzCatalog != null)
        {
            int col = tzCatalog.getColumnIndex("time_zone_name");
            boolean includeUndef = false;
            boolean pruneNulls = true;
            boolean allowItemNotInList = false;
            jComboBoxTimeZone.setModel(tzCatalog.getComboBoxModel(col,includeUndef,pruneNulls,allowItemNotInList));
        }
        // With an empty time zone list, index -1 means no selection; a filled list starts on its
        // first entry. clear() then tries to select "UNK" over this.
        if(jComboBoxTimeZone.getItemCount() == 0)
        {
            jComboBoxTimeZone.setSelectedIndex(-1);
        }
        else
        {
            jComboBoxTimeZone.setSelectedIndex(0);
        }
        // setMode runs before clear, so the panel starts in the requested mode with the default
        // office shown and every other field reset.
        setMode(editor);
        clear();
    }

    public void setAsEditor()
    {
        this.setMode(true);
    }
    
    public void setAsDisplay()
    {
        this.setMode(false);
    }
    
    /**
     * Switches each data widget between input and read-only. The office field stays read-only in
     * both modes, so the office only changes through clearKey or setCurrentLocation.
     * setCanConfigure can later override the location id field alone.
     */
    void setMode(boolean editor)
    {
        _editor = editor;
        jTextFieldLocationId.setEditable(editor);
        jTextFieldOffice.setEditable(false);
        jComboBoxTimeZone.setEnabled(editor);
        rmaJLatitude.setEnabled(editor);
        rmaJLongitude.setEnabled(editor);
        jTextFieldElevation.setEditable(editor);
        jTextFieldType.setEditable(editor);
        jComboBoxState.setEnabled(editor);
        jComboBoxCounty.setEnabled(editor);
        jTextFieldVerticalDatum.setEditable(editor);
        jTextFieldPublicName.setEditable(editor);
        jTextFieldLongName.setEditable(editor);
        jDescription.setEditable(editor);
    }
    /**
     * stateChanged()  Method that responds to state  combo selection
     * changes.
     * 
     */
    void stateChanged()
    {
        // Builds the leaf state_initial = stateId and queries the stored county catalog with it.
        // For example, a template conditional C and state X give C AND state_initial = X. A blank
        // selection leaves the county list as it was.
        String stateId = jComboBoxState.getSelectedItem().toString();
        if (!stateId.equals(UNDEFINED))
        {
            // Define the conditional
            CatalogTemplate catTempl = CountyCatalogQuery.getCountyCatalogTemplate();
            Conditional cond = catTempl.getConditional();
            ConditionalLeaf stateCond = new ConditionalLeaf(
                "state_initial", "=", stateId);
            // Keeps any filter the county template already carries by joining it to the state leaf
            // with AND. Without one, the state leaf alone becomes the conditional.
            if (cond != null)
            {
                ConditionalNode node = new ConditionalNode(cond, "AND", stateCond);
                catTempl.setConditional(node);
            }
            else
            {
                catTempl.setConditional(stateCond);
            }
            // Query the database
            try
            {
                // Runs the narrowed template against the kept catalog. The county_name column of
                // the result supplies the combo's values.
                Catalog countiesForStateCat = _countyCatalog.executeQuery( catTempl );
                // Set Catalog Based on Result.
                int col = countiesForStateCat.getColumnIndex( "county_name" );
                boolean includeUndef = false;
                boolean pruneNulls = true;
                boolean allowItemNotInList = false;
                jComboBoxCounty.setModel(
                    countiesForStateCat.getComboBoxModel(col,includeUndef,pruneNulls,allowItemNotInList));
            }
            catch (SQLException dioe)
            {
                // A failed query is only printed. The county combo keeps the model of the previous
                // state, so its list may not match the new state selection.
                dioe.printStackTrace();
            }
        }
    }



    /**
     * Lays out labels and inputs with GridBagLayout in adding order, and a component whose
     * gridwidth is REMAINDER ends its row. Traced through the adds, the rows are Office|Location
     * ID, Public Name|Long Name, Description alone, State|County, Latitude|Longitude, Time
     * Zone|Type, and Elevation|Vertical Datum. Inputs get weightx 1.0, so extra width goes to them
     * while labels keep their preferred width.
     */
    LocationInformationPanel()
    {
        GridBagLayout gridBagLayout = new GridBagLayout();
        setLayout( gridBagLayout );
        setSize( 650, 150 );
        jLabelOffice = new JLabel();
        jLabelOffice.setText( "Office:" );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jLabelOffice, gbc );
        jTextFieldOffice = new RmaJTextField();
        jTextFieldOffice.setText( UNDEFINED );
        jTextFieldOffice.setMargin( new Insets( 0, 0, 0, 0 ) );
        jTextFieldOffice.setEditable( false );
        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jTextFieldOffice, gbc );
        jLabelLocationId = new JLabel();
        jLabelLocationId.setText( "Location ID:" );
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jLabelLocationId, gbc );
        jTextFieldLocationId = new RmaJTextField();
        jTextFieldLocationId.setText( UNDEFINED );
        jTextFieldLocationId.setMargin( new Insets( 0, 0, 0, 0 ) );
        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jTextFieldLocationId, gbc );

        jLabelPublicName = new JLabel();
        jLabelPublicName.setText( "Public Name:" );
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jLabelPublicName, gbc );
        jTextFieldPublicName = new RmaJTextField();
        jTextFieldPublicName.setText( UNDEFINED );
        jTextFieldPublicName.setMargin( new Insets( 0, 0, 0, 0 ) );
        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jTextFieldPublicName, gbc );
        jLabelLongName = new JLabel();
        jLabelLongName.setText( "Long Name:" );
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        ((GridBagLayout) getLayout()).setConstraints( jLabelLongName, gbc );
        add( jLabelLongName );
        jTextFieldLongName = new RmaJTextField();
        jTextFieldLongName.setText( UNDEFINED);
        jTextFieldLongName.setMargin( new Insets( 0, 0, 0, 0 ) );
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jTextFieldLongName, gbc );


        jLabelDescription = new JLabel();
        jLabelDescription.setText( "Description:" );
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jLabelDescription, gbc );
        jDescription = new RMADescriptionField();
        jDescription.setText( UNDEFINED );
        jDescription.setMargin( new Insets( 0, 0, 0, 0 ) );
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jDescription, gbc );

        jLabelState = new JLabel();
        jLabelState.setText( "State:" );
        jComboBoxState = new RmaJComboBox();
        jComboBoxState.setModifiable( true );


        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jLabelState, gbc );
        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jComboBoxState, gbc );

        jLabelCounty = new JLabel();
        jLabelCounty.setText( "County:" );
        jComboBoxCounty = new RmaJComboBox();
        jComboBoxCounty.setModifiable( true );

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jLabelCounty, gbc );
        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jComboBoxCounty, gbc );

        jLabelLatitude = new JLabel();
        jLabelLatitude.setText( "Latitude:" );
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jLabelLatitude, gbc );

        rmaJLatitude = new RmaJLatitudeComponent();

        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( rmaJLatitude, gbc );

        jLabelLongitude = new JLabel();
        jLabelLongitude.setText( "Longitude:" );
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jLabelLongitude, gbc );

        rmaJLongitude = new RmaJLongitudeComponent();

        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( rmaJLongitude, gbc );

        jLabelTimeZone = new JLabel();
        jLabelTimeZone.setText( "Time Zone:" );
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jLabelTimeZone, gbc );

        jComboBoxTimeZone = new RmaJComboBox();
        jComboBoxTimeZone.setModifiable( true );

        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jComboBoxTimeZone, gbc );

        jLabelType = new JLabel();
        jLabelType.setText( "Type:" );
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jLabelType, gbc );
        jTextFieldType = new RmaJTextField();
        jTextFieldType.setText( UNDEFINED );
        jTextFieldType.setMargin( new Insets( 0, 0, 0, 0 ) );
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jTextFieldType, gbc );

        // The field is created before its label so that setLabelFor can bind the label to it.
        jTextFieldElevation = new RMADecimalField();
        jLabelElevation = new RmaJLabel();
        jLabelElevation.setText( "Elevation (%S):" );
        jLabelElevation.setLabelFor(jTextFieldElevation);
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jLabelElevation, gbc );

        // Starts with the undefined elevation value, the same one clear() and setCurrentLocation
        // use when no elevation is known.
        jTextFieldElevation.setValue(UNDEF_ELEV_PARAM_DOUBLE);
        jTextFieldElevation.setMargin( new Insets( 0, 0, 0, 0 ) );
        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jTextFieldElevation, gbc );

        jLabelVerticalDatum = new JLabel();
        jLabelVerticalDatum.setText( "Vertical Datum:" );
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jLabelVerticalDatum, gbc );
        jTextFieldVerticalDatum = new RmaJTextField();
        jTextFieldVerticalDatum.setText( UNDEFINED );
        jTextFieldVerticalDatum.setMargin( new Insets( 0, 0, 0, 0 ) );
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        add( jTextFieldVerticalDatum, gbc );
        EtchedBorder b = new EtchedBorder();
        // The titled etched border frames the whole form under the heading Location Information.
        TitledBorder tb = new TitledBorder( b, "Location Information" );
        this.setBorder( tb );
    }

    /**
     * Resets only the key fields: the location id goes blank and the office returns to the default
     * given to the constructor.
     */
    public void clearKey()
    {
        jTextFieldLocationId.setText(UNDEFINED);
        String officeId = _defaultOfficeId;
        jTextFieldOffice.setText(officeId);
    }

    /**
     * Returns the fields to blank or default values and clears the key through clearKey. Latitude
     * and longitude are not touched here, so they keep their last values. Combo entries are
     * selected by value, so whether "UNK", "00" or "" ends up selected depends on what each combo
     * model holds.
     */
    public void clear()
    {
        clearKey();

        jTextFieldElevation.setValue(UNDEF_ELEV_PARAM_DOUBLE);
        jTextFieldType.setText(UNDEFINED);
        jComboBoxTimeZone.setSelectedItem("UNK");
        jTextFieldVerticalDatum.setText(UNDEFINED);
        jComboBoxState.setSelectedItem("00");
        jComboBoxCounty.setSelectedItem("");
        jTextFieldPublicName.setText(UNDEFINED);
        jTextFieldLongName.setText(UNDEFINED);
        jDescription.setText(UNDEFINED);
        // Flags the panel as modified through the inherited setter once every field is reset.
        setModified(true);
    }

    public void setCurrentLocation(Location location)
    {
        // A null location only resets the fields and returns early, so _currentLocation keeps the
        // object it had.
        if(location == null)
        {
            clear();
            return;
        }
        _currentLocation = location;
        Double elevation = location.getElevation();
        Double latitude = location.getLatitude();
        Double longitude = location.getLongitude();
        // A latitude that is null or undefined by Const.isUndefined is shown as the undefined
        // value; longitude below follows the same rule. For example, a null latitude and a real
        // longitude show the undefined value next to that longitude.
        if (latitude != null && !Const.isUndefined(latitude.doubleValue()))
        {
            rmaJLatitude.setValue(latitude);
        }
        else
        {
            rmaJLatitude.setValue(-3.4028234663852886E38);
        }
        if (longitude != null && !Const.isUndefined(longitude.doubleValue()))
        {
            rmaJLongitude.setValue(longitude);
        }
        else
        {
            rmaJLongitude.setValue(-3.4028234663852886E38);
        }
        if (elevation != null && !Const.isUndefined(elevation.doubleValue()))
        {
            // A known elevation is wrapped as an elevation parameter with unit system code 2, the
            // code UNDEF_ELEV_PARAM_DOUBLE also carries. Both branches therefore hand the field a
            // value in the same unit system.
            ParamDouble pd = new ParamDouble(elevation.doubleValue(), Parameter.PARAMID_ELEV);
            pd.setUnitSystem(2);
            jTextFieldElevation.setValue(pd);
        }
        else
        {
            jTextFieldElevation.setValue(UNDEF_ELEV_PARAM_DOUBLE);
        }
        // The remaining values are copied as they are, and combos select by value. State is set
        // before county so that if the state selection fires stateChanged, the county list for
        // that state is loaded before the county is selected.
        jTextFieldType.setText(location.getLocationType());
        jComboBoxTimeZone.setSelectedItem(location.getTimezoneId());
        jTextFieldVerticalDatum.setText(location.getVerticalDatum());
        jTextFieldOffice.setText(location.getOfficeId());
        jTextFieldLocationId.setText(location.getLocationId());
        jComboBoxState.setSelectedItem(location.getStateInitial());
        jComboBoxCounty.setSelectedItem(location.getCountyName());
        jTextFieldPublicName.setText(location.getPublicName());
        jTextFieldLongName.setText(location.getLongName());
        jDescription.setText(location.getDescription());
    }

    /**
     * Returns the object itself, so callers see and share it until the next savePanel or non-null
     * setCurrentLocation replaces it.
     */
    public Location getCurrentLocation()
    {
        return _currentLocation;
    }

    /**
     * savePanel - save the panel to the current location object.
     *
     * @return boolean - true is panel saved, false if panel did not
     * save for some reason (e.g. data not entered)
     */
    @Override
    public boolean savePanel()
    {
        // Saving from the no-argument form always reports a missing key to the user.
        return savePanel(true);
    }
    /**
     * Office and location id must be non-blank after trimming; for example "  " trims to "", its
     * length is 0, and false is returned. The error is shown only when displayErrors is true.
     * Otherwise a new Location is built from the key and every widget value is copied into it,
     * replacing _currentLocation rather than updating the object given to setCurrentLocation.
     */
    public boolean savePanel(boolean displayErrors)
    {
        String office = jTextFieldOffice.getText().trim();
        String locationId = jTextFieldLocationId.getText().trim();
        if (office == null || office.length() < 1 || locationId == null ||
            locationId.length() < 1)
        {
            if (displayErrors)
            {
                RMAIO.postError(this, "Office and Location Id must be defined.");
            }
            return false;
        }
        else {
            LocationTemplate lt = new LocationTemplate(office, locationId);
            _currentLocation = new Location(lt);
            double lat = rmaJLatitude.doubleValue();
            _currentLocation.setLatitude(lat);
            double lon = rmaJLongitude.doubleValue();
            _currentLocation.setLongitude(lon);
            // The elevation is read through the field's parameter value, so it comes back as a
            // plain number without its unit system.
            double elev = jTextFieldElevation.getParamValue().getValue();
            _currentLocation.setElevation(elev);
            String type = jTextFieldType.getText().trim();
            _currentLocation.setLocationType(type);
            // An empty combo selection is stored as "" rather than null, and text field values are
            // stored trimmed.
            Object tz =  jComboBoxTimeZone.getSelectedItem();
            if(tz == null) tz = "";
            _currentLocation.setTimezoneId(tz.toString());
            String vertDatum = jTextFieldVerticalDatum.getText().trim();
            _currentLocation.setVerticalDatum(vertDatum);
            Object stateInitial = jComboBoxState.getSelectedItem();
            if(stateInitial == null) stateInitial ="";
            _currentLocation.setStateInitial(stateInitial.toString());
            Object county = jComboBoxCounty.getSelectedItem();
            if(county == null) county = "";
            _currentLocation.setCountyName(county.toString());
            String publicName = jTextFieldPublicName.getText().trim();
            _currentLocation.setPublicName(publicName);
            String longName = jTextFieldLongName.getText().trim();
            _currentLocation.setLongName(longName);
            String description = jDescription.getText().trim();
            _currentLocation.setDescription(description);
            return true;
        }
    }

    /**
     * setCanConfigure - indicates the the user can configure the item this panel
     * applies to.  If the user can configure, the location id field is editable.
     *
     * @param canConfigure - boolean, true if the user can configure the item
     */
    public void setCanConfigure(boolean canConfigure)
    {
        // Changes only the location id field. A later setMode call resets it to that mode's
        // setting.
        jTextFieldLocationId.setEditable(canConfigure);
    }

}
