/*
 * Uses reflection on model classes named by fully-qualified name to build table schemas and the
 * associations between models. buildTable maps each private, non-static, supported field to a
 * column through the first matching column parser. buildAssociations and buildModelAssociations
 * both go through scanAssociations: it inspects every private non-primitive field, checks whether
 * the related registered model refers back by a single field or a collection, and records
 * association type 1, 2 or 3 with the side that holds the foreign key. The two result collections
 * are instance fields that each call clears and refills, so a caller must copy a returned
 * collection before calling that method again.
 */
package com.prirator.yohobuy.db;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BooleanColumnParser;
import unnamed.ColumnParser;
import unnamed.DoubleColumnParser;
import unnamed.FloatColumnParser;
import unnamed.IntegerColumnParser;
import unnamed.LongColumnParser;
import unnamed.ModelAssociation;
import unnamed.ModelRegistry;
import unnamed.NameUtils;
import unnamed.SchemaException;
import unnamed.TableAssociation;
import unnamed.TableSchema;
import unnamed.TypeUtils;

/**
 * this class is responsible for build the model schema
 */
public abstract class ModelSchemaBuilder {

	/**
	 * Order matters: buildTable uses the first parser that returns a non-null description, and a
	 * field no parser accepts gets no column.
	 */
	private ColumnParser[] columnParsers = new ColumnParser[] { new IntegerColumnParser(), new LongColumnParser(), new BooleanColumnParser(), new DoubleColumnParser(), new FloatColumnParser() };

	/**
	 * Shared by buildAssociations and addAssociation; it is created lazily and cleared at the
	 * start of each build.
	 */
	private Collection<TableAssociation> associations;

	/**
	 * Filled by addModelAssociation during buildModelAssociations; it is cleared on each call,
	 * like associations.
	 */
	private Collection<ModelAssociation> modelAssociations;

	/**
	 * build the schema of the model
	 * 
	 * @param modelClassName
	 *            specified the model class to be resolved
	 * @return the schema of the model's table
	 */
	protected TableSchema buildTable(String modelClassName) {

		String tableName = NameUtils.toTableName(modelClassName);
		TableSchema table = new TableSchema();
		table.setTableName(tableName);
		table.setClassName(modelClassName);
		// Trace: a model with a private int field and a private static field yields at most one
		// column, because the static field is filtered out first.
		List<Field> fields = getPersistableFields(modelClassName);
		for (Field field : fields) {
			String fieldName = field.getName();
			String fieldType = field.getType().getName();

			for (ColumnParser parser : this.columnParsers) {
				String[] descriptions = parser.parse(modelClassName, fieldName, fieldType);
				if (descriptions == null) {
					continue;
				}
				// The first two entries of the parser's description become the column arguments.
				table.addColumn(descriptions[0], descriptions[1]);
				break;
			}
		}

		return table;
	}

	/**
	 * build the associations among tables with the model class names
	 * 
	 * @param modelClassNames
	 *            the list of the String indicating the fully-qualified model
	 *            class names
	 * @return associations among tables corresponding to the model classes
	 */
	protected Collection<TableAssociation> buildAssociations(List<String> modelClassNames) {

		if (this.associations == null) {
			this.associations = new HashSet<TableAssociation>();
		}
		// Clearing the reused set also empties any collection returned by an earlier call.
		this.associations.clear();

		for (String modelClassName : modelClassNames) {
			// The same relation can be found from both models' sides. Duplicates collapse only as
			// far as TableAssociation's equals and hashCode allow.
			scanAssociations(modelClassName, 1);
		}

		return this.associations;
	}

	/**
	 * build the associations between the given model and other models
	 * 
	 * @param modelClassName
	 *            the fully-qualified model class name
	 * @return associations of the model class with other model classes
	 */
	protected Collection<ModelAssociation> buildModelAssociations(String modelClassName) {

		if (this.modelAssociations == null) {
			this.modelAssociations = new HashSet<ModelAssociation>();
		}
		this.modelAssociations.clear();

		scanAssociations(modelClassName, 2);

		return this.modelAssociations;
	}

	/**
	 * Collects the private, non-static fields whose type is supported as a
	 * column.
	 */
	protected List<Field> getPersistableFields(String modelClassName) {
		List<Field> persistableFields = new ArrayList<Field>();
		Class<?> receiptClazz;
		try {
			// A missing class is rethrown as the unchecked SchemaException, so callers need not
			// handle ClassNotFoundException.
			receiptClazz = Class.forName(modelClassName);
		} catch (ClassNotFoundException e) {
			throw new SchemaException("can not find a class named " + modelClassName);
		}

		// getDeclaredFields returns only fields declared on this class, so inherited fields never
		// become columns.
		Field[] fields = receiptClazz.getDeclaredFields();

		for (Field field : fields) {
			int modifiers = field.getModifiers();
			if (!(Modifier.isPrivate(modifiers) && !Modifier.isStatic(modifiers) && TypeUtils.isSupportedType(field.getType().getName()))) {
				continue;
			}

			persistableFields.add(field);
		}

		return persistableFields;
	}

	protected boolean isMultiValued(Class<?> fieldTypeClass) {
		// True for any List or Set subtype, such as ArrayList or HashSet; arrays and Map are not
		// counted.
		return isListType(fieldTypeClass) || isSetType(fieldTypeClass);
	}

	protected boolean isListType(Class<?> fieldTypeClass) {
		return List.class.isAssignableFrom(fieldTypeClass);
	}

	protected boolean isSetType(Class<?> fieldTypeClass) {
		return Set.class.isAssignableFrom(fieldTypeClass);
	}

	protected boolean isIdColumn(String columnName) {
		// Case-insensitive, so "ID", "Id" and "_ID" all match.
		return "_id".equalsIgnoreCase(columnName) || "id".equalsIgnoreCase(columnName);
	}

	protected String getForeignKeyColumn(String modelName) {
		// Trace: model name "news" gives TypeUtils.toColumnName("news_id").
		return TypeUtils.toColumnName(modelName + "_id");
	}

	// flag 1 collects table associations, flag 2 collects model associations
	private void scanAssociations(String modelClassName, int flag) {
		Class<?> modelClass;

		try {
			// This catch also covers ClassNotFoundException thrown by the two resolve methods when
			// they load a related class.
			modelClass = Class.forName(modelClassName);

			Field[] fields = modelClass.getDeclaredFields();

			for (Field field : fields) {
				if (!isRelationCandidate(field)) {
					continue;
				}

				// Each candidate goes through both resolvers: the first handles a field typed as a
				// registered model, the second a List or Set of one. A field matching neither adds
				// nothing.
				resolveFieldAssociation(modelClassName, field, flag);
				resolveElementAssociation(modelClassName, field, flag);

			}

		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			throw new SchemaException("can not find a class named " + modelClassName);
		}

	}

	private boolean isRelationCandidate(Field field) {
		int modifiers = field.getModifiers();
		// Unlike getPersistableFields, static fields are not excluded here.
		return (Modifier.isPrivate(modifiers) && !field.getType().isPrimitive());
	}

	private void resolveFieldAssociation(String modelClassName, Field field, int flag) throws ClassNotFoundException {

		Class<?> fieldTypeClass = field.getType();

		// Only fields whose type is a registered model class take part; other object fields such
		// as String are skipped.
		if (!ModelRegistry.getInstance().getModelClassNames().contains(fieldTypeClass.getName())) {
			return;
		}

		Class<?> fieldTypeClazz = Class.forName(fieldTypeClass.getName());

		Field[] typeFields = fieldTypeClazz.getDeclaredFields();

		boolean hasAssociated = false;
		for (int index = 0; index < typeFields.length; index++) {

			Field typeField = typeFields[index];

			boolean isPrivateField = Modifier.isPrivate(typeField.getModifiers());

			Class<?> typeFieldTypeClass = typeField.getType();

			// Trace with model A holding a field of type B: if B has a private field of type A,
			// the relation is type 1 with B as the foreign key holder. If B instead holds a List
			// or Set of A, it becomes type 2 with A holding the key.
			if (isPrivateField && modelClassName.equals(typeFieldTypeClass.getName())) {

				if (flag == 1) {
					this.addAssociation(modelClassName, fieldTypeClass.getName(), fieldTypeClass.getName(), 1);
				} else if (flag == 2) {
					this.addModelAssociation(modelClassName, fieldTypeClass.getName(), fieldTypeClass.getName(), field, typeField, 1);
				}
				hasAssociated = true;
			} else if (isPrivateField) {

				// getGenericElementType returns null for a raw collection, and equals(null) is
				// false, so raw collections never match.
				if (isMultiValued(typeFieldTypeClass) && modelClassName.equals(this.getGenericElementType(typeField))) {
					if (flag == 1) {
						this.addAssociation(modelClassName, fieldTypeClass.getName(), modelClassName, 2);
					} else if (flag == 2) {
						this.addModelAssociation(modelClassName, fieldTypeClass.getName(), modelClassName, field, typeField, 2);
					}
					hasAssociated = true;
				}
			}

			/*
			 * if no field in the associated model refers back to the model
			 * resolved, fall back to the association type of a direct
			 * reference
			 */
			if (index == typeFields.length - 1 && !hasAssociated) {
				// If the related class declares no fields, the loop never runs and no association
				// is added. Each matching back-reference adds its own entry.
				if (flag == 1) {
					this.addAssociation(modelClassName, fieldTypeClass.getName(), fieldTypeClass.getName(), 1);
				} else if (flag == 2) {
					this.addModelAssociation(modelClassName, fieldTypeClass.getName(), fieldTypeClass.getName(), field, null, 1);
				}
			}

		}

	}

	/**
	 * Trace with model A holding a List of B: a private field of type A in B gives type 2 with B
	 * holding the key. A collection of A in B gives type 3 with no single foreign key class, and
	 * no back-reference falls back to type 2 with B holding the key.
	 */
	private void resolveElementAssociation(String modelClassName, Field field, int flag) throws ClassNotFoundException {
		Class<?> fieldTypeClass = field.getType();

		if (isMultiValued(fieldTypeClass)) {
			String elementClassName = getGenericElementType(field);

			if (!ModelRegistry.getInstance().getModelClassNames().contains(elementClassName)) {
				return;
			}

			Class<?> elementTypeClazz = Class.forName(elementClassName);

			Field[] typeFields = elementTypeClazz.getDeclaredFields();

			boolean hasAssociated = false;
			for (int index = 0; index < typeFields.length; index++) {

				Field typeField = typeFields[index];

				boolean isPrivateField = Modifier.isPrivate(typeField.getModifiers());

				Class<?> typeFieldTypeClass = typeField.getType();

				if (isPrivateField && modelClassName.equals(typeFieldTypeClass.getName())) {

					if (flag == 1) {
						this.addAssociation(modelClassName, elementClassName, elementClassName, 2);
					} else if (flag == 2) {
						this.addModelAssociation(modelClassName, elementClassName, elementClassName, field, typeField, 2);
					}
					hasAssociated = true;
				} else if (isPrivateField) {
					if (isMultiValued(typeFieldTypeClass) && modelClassName.equals(this.getGenericElementType(typeField))) {
						if (flag == 1) {
							this.addAssociation(modelClassName, elementClassName, null, 3);
						} else if (flag == 2) {
							this.addModelAssociation(modelClassName, elementClassName, null, field, typeField, 3);
						}
						hasAssociated = true;
					}
				}

				/*
				 * if no field in the element model refers back to the model
				 * resolved, fall back to the association type of a direct
				 * back reference
				 */
				if (index == typeFields.length - 1 && !hasAssociated) {
					if (flag == 1) {
						this.addAssociation(modelClassName, elementClassName, elementClassName, 2);
					} else if (flag == 2) {
						this.addModelAssociation(modelClassName, elementClassName, elementClassName, field, null, 2);
					}
				}

			}

		}
	}

	private void addAssociation(String modelClassName, String associatedClassName, String classHoldForeignKey, int associationType) {
		TableAssociation association = new TableAssociation();
		// Class names are turned into table names here, so TableAssociation carries only table
		// names, including the name derived from a null key holder in type 3.
		association.setTableName(NameUtils.toTableName(modelClassName));
		association.setAssociatedTableName(NameUtils.toTableName(associatedClassName));
		association.setTableHoldsForeignKey(NameUtils.toTableName(classHoldForeignKey));
		association.setAssociationType(associationType);
		associations.add(association);
	}

	private void addModelAssociation(String modelClassName, String associatedClassName, String classHoldForeignKey, Field associateOtherModelFromSelf, Field associateSelfFromOtherModel, int associationType) {
		ModelAssociation association = new ModelAssociation();
		association.setSelfClassName(modelClassName);
		association.setAssociatedClassName(associatedClassName);
		association.setClassHoldsForeignKey(classHoldForeignKey);
		association.setAssociateOtherModelFromSelf(associateOtherModelFromSelf);
		// This is null when the other model has no field that refers back.
		association.setAssociateSelfFromOtherModel(associateSelfFromOtherModel);
		association.setAssociationType(associationType);
		modelAssociations.add(association);
	}

	private String getGenericElementType(Field field) {

		String elementType = null;

		Type type = field.getGenericType();

		if (type == null || !(type instanceof ParameterizedType)) {
			return elementType;
		}

		ParameterizedType pType = (ParameterizedType) type;
		// Only the first type argument is read: for a field declared as List<Book> it returns
		// Book's fully-qualified name.
		Class<?> elementClass = (Class<?>) pType.getActualTypeArguments()[0];

		return elementClass.getName();
	}

}
