/*
 * Workbench field editor for conversion values: a drop-down lists each concrete conversion type
 * found in the registry when the class loads, and a nested editor for the chosen conversion fills
 * the pane to its right. Loading a value selects its kind and builds the nested editor. Picking
 * another kind fires listChanged, which swaps conv for a new instance only when the type differs,
 * then rebuilds the nested editor. Saving returns what the nested editor saves, or conv as it
 * stands when there is none.
 */
package com.callavo.onyxxwallmodule.ui.fieldeditor;

import com.callavo.onyxxwallmodule.property.proxy.BWallModConversion;

import javax.baja.gx.BImage;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/*
    Field editor that selects the conversion kind and configures the conv Property
 */
@NiagaraType(
        agent=@AgentOn(
                types={"onyxxwallmodule:WallModConversion"},
                defaultAgent= AgentOn.Preference.NORMAL
        )
)

@NiagaraAction(name="listChanged")

public class BWallModConversionFE
        extends BWbFieldEditor
{
    // Invoking this action runs doListChanged, by the Niagara action convention.
    public static final Action listChanged = newAction(0, null);

    public void listChanged() { invoke(listChanged, null, null); }

    public Type getType()
    {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BWallModConversionFE.class);

    public BWallModConversionFE()
    {
        for(int i=0; i<kinds.length; i++)
            list.getList().addItem(kinds[i].icon, kinds[i]);

        // One drop-down change both switches the kind and marks this editor modified.
        linkTo(list, BListDropDown.valueModified, listChanged);
        linkTo(list, BListDropDown.valueModified, setModified);
        // Forwards the drop-down's action event so listeners on this editor receive it.
        linkTo(list, BListDropDown.actionPerformed, actionPerformed);

        configPane = new BGridPane(1);
        configPane.setHalign(BHalign.left);

        BEdgePane pane = new BEdgePane();
        pane.setLeft(new BBorderPane(list, 0, 5, 0, 0));
        pane.setCenter(configPane);
        setContent(pane);
    }

    protected void doSetReadonly(boolean readonly)
    {
        list.setDropDownEnabled(!readonly);
        if (config!=null)
            config.setReadonly(readonly);
    }

    protected void doLoadValue(BObject value, Context cx)
    {
        conv = (BWallModConversion)value;
        // toKind throws if the value's type is not in kinds, for example when the registry scan
        // failed and kinds is empty.
        list.setSelectedItem(toKind(conv));
        loadConfig();
    }

    protected BObject doSaveValue(BObject value, Context cx)
            throws Exception
    {
        // The nested editor's saved value replaces conv, so conv carries the user's edits.
        if (config!=null) conv = (BWallModConversion)config.saveValue();
        return conv;
    }

    public void doListChanged()
    {
        Kind k = (Kind)list.getSelectedItem();
        // Reselecting the current type keeps conv and its settings. Any other type gets a default
        // instance from the registry.
        if (conv == null || !conv.getType().getTypeInfo().equals(k.type))
            conv = (BWallModConversion)k.type.getInstance();
        loadConfig();
    }

    public void loadConfig()
    {
        // Clearing first means a kind switch never leaves the old editor shown. A null config
        // makes doSetReadonly and doSaveValue skip the nested editor.
        configPane.removeAll();
        config = null;

        BWbFieldEditor editor = BWbFieldEditor.makeFor(conv, null);
        // If the best editor for conv is this class, nesting it would build the same editor inside
        // itself again and again, so the pane stays empty.
        if (editor.getType() == TYPE) return;

        config = editor;
        config.loadValue(conv, null);
        config.setReadonly(isReadonly());
        configPane.add("config", config);
        // Edits in the nested editor mark this editor modified, so its value gets saved.
        linkTo(config, pluginModified, setModified);
        linkTo(config, actionPerformed, actionPerformed);
        // The pane's content changed, so layout must be computed again.
        relayout();
    }

    static Kind toKind(BWallModConversion c)
    {
        for(int i=0; i<kinds.length; ++i)
            if (kinds[i].type.equals(c.getType().getTypeInfo())) return kinds[i];
        throw new IllegalStateException(""+c.getType());
    }

    static class Kind
    {
        Kind(TypeInfo t)
        {
            type = t;
            icon = BImage.make(t.getIcon(null));
            display = t.getDisplayName(null);
        }

        public String toString() { return display; }

        TypeInfo type;
        BImage icon;
        String display;
    }

//////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////
    static
    {
        Kind[] k;

        try
        {
            // Only concrete types are listed. Each Kind reads its icon and display name once.
            TypeInfo[] t = Sys.getRegistry().getConcreteTypes(BWallModConversion.TYPE.getTypeInfo());
            k = new Kind[t.length];
            for(int i=0; i<k.length; ++i)
                k[i] = new Kind(t[i]);
        } catch(Exception e) {
            // If the registry scan fails, the list is empty and toKind throws for any value.
            e.printStackTrace();
            k = new Kind[0];
        }
        kinds = k;
    }

    BListDropDown list = new BListDropDown();
    BGridPane configPane;
    BWbFieldEditor config;
    BWallModConversion conv;
    static Kind[] kinds;
}
