/*
 * Workbench field editor for a proxy conversion. A drop-down lists the concrete BProxyConversion
 * types from the registry, and a grid beside it holds value fields for the cfm and k-factor
 * conversions. Loading a value selects its type's entry and fills the grid. Picking another entry
 * fires listChanged, which swaps conv for an instance of that type and rebuilds the grid. Saving
 * builds a new cfm or k-factor conversion from the text fields and returns any other conversion as
 * it stands.
 */
package com.callavo.onyxxDriver.ui.fieldeditor;

import com.callavo.onyxxDriver.conv.BCfmAtOneInchWcConversion;
import com.callavo.onyxxDriver.conv.BKFactorConversion;

import javax.baja.driver.point.BProxyConversion;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.Action;
import javax.baja.sys.BDouble;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/*
    Field editor of an Onyxx point's conversion: selects the conversion kind among the proxy conversions
    and configures the VAV conversions' values (cfm at one inch WC; k-factor and cross-sectional area)
 */
@NiagaraType
@NiagaraAction(name="listChanged")

public class BOnyxxProxyConversionFE
        extends BWbFieldEditor
{
    public static final Action listChanged = newAction(0, null);

    public void listChanged() { invoke(listChanged, null, null); }

    public Type getType()
    {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxProxyConversionFE.class);

    public BOnyxxProxyConversionFE()
    {
        // Items are added in kinds order, so an item's list index equals its index in kinds;
        // doLoadValue and doListChanged both rely on that.
        for(int i=0; i<kinds.length; i++)
            list.getList().addItem(kinds[i].getDisplayName(null));

        linkTo(list, BListDropDown.valueModified, listChanged);
        linkTo(list, BListDropDown.valueModified, setModified);
        linkTo(list, BListDropDown.actionPerformed, actionPerformed);

        BEdgePane pane = new BEdgePane();
        pane.setLeft(new BBorderPane(list, 0, 5, 0, 0));
        pane.setCenter(configPane);
        setContent(pane);
    }

    protected void doSetReadonly(boolean readonly)
    {
        list.setDropDownEnabled(!readonly);
        first.setEditable(!readonly);
        second.setEditable(!readonly);
    }

    protected void doLoadValue(BObject value, Context cx)
    {
        conv = (BProxyConversion)value;
        for(int i=0; i<kinds.length; ++i)
            if (kinds[i].equals(conv.getType().getTypeInfo())) list.setSelectedItem(list.getList().getItems().get(i));
        loadConfig();
    }

    protected BObject doSaveValue(BObject value, Context cx)
            throws Exception
    {
        if (conv instanceof BCfmAtOneInchWcConversion)
            return BCfmAtOneInchWcConversion.make(BDouble.decode(first.getText()));
        if (conv instanceof BKFactorConversion)
            return BKFactorConversion.make(BDouble.decode(first.getText()), BDouble.decode(second.getText()));
        return conv;
    }

    public void doListChanged()
    {
        TypeInfo k = kinds[list.getList().getItems().indexOf(list.getSelectedItem())];
        // Choosing the current type again keeps the same instance and its values; another type
        // gets a new instance with that type's own defaults.
        if (!conv.getType().getTypeInfo().equals(k))
            conv = (BProxyConversion)k.getInstance();
        loadConfig();
    }

    void loadConfig()
    {
        // The grid is emptied first so that no label or field of the previous kind remains; any
        // other conversion kind leaves it empty.
        configPane.removeAll();
        if (conv instanceof BCfmAtOneInchWcConversion)
        {
            first.setText(BDouble.encode(((BCfmAtOneInchWcConversion)conv).getcfm1inch()));
            configPane.add("a", new BLabel("cfm at 1 in WC"));
            configPane.add("b", first);
        }
        else if (conv instanceof BKFactorConversion)
        {
            first.setText(BDouble.encode(((BKFactorConversion)conv).getK_factor()));
            second.setText(BDouble.encode(((BKFactorConversion)conv).getCrossSectional()));
            configPane.add("a", new BLabel("k-factor"));
            configPane.add("b", first);
            configPane.add("c", new BLabel("cross-sectional area (sq ft)"));
            configPane.add("d", second);
        }
        relayout();
    }

//////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////

    static final TypeInfo[] kinds = Sys.getRegistry().getConcreteTypes(BProxyConversion.TYPE.getTypeInfo());

    BListDropDown list = new BListDropDown();
    /**
     * Four columns, so the k-factor case puts both label and field pairs on one row.
     */
    BGridPane configPane = new BGridPane(4);
    BTextField first = new BTextField("0", 10);
    BTextField second = new BTextField("0", 10);
    BProxyConversion conv;
}
