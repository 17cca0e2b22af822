/*
 * Static helpers that load organization data into a fixed set of ORG_ tables and read it back, all
 * through a caller-supplied SQL_DBC connection that the caller opens and closes. For each of the
 * ten main tables there is an import that empties the table and refills it from an ID and name
 * column pair of another table, plus single-row add, update, delete and get methods. The relation
 * tables (member roles, member agents, department and group trees and their members) take arrays
 * of rows. Every multi-row write follows one pattern: save the connection's auto-commit flag,
 * switch it off, queue statements with addBatch, then call commit, which runs the batch and
 * commits or rolls back, while clear empties the batch and restores the flag on every path. Reads
 * go through sdToArray, which turns the current result into a string matrix, and only the imports
 * take the shared static lock.
 */
package garralin.business.org;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import garralin.dbc.ConnectionPoolManager;
import garralin.dbc.CreateTableInterface;
import garralin.dbc.SQL_DBC;
import garralin.util.SystemUtil;

/**
 * 组织机构管理
 * <p>
 * 用于组织机构的批量导入与管理
 */
public class OrgManager {
	/**
	 * Static, so it is shared by every thread in this JVM. Only the ten import methods take it, so
	 * two imports never run their delete-and-refill at the same time; the single-row and relation
	 * methods run without it. The false argument makes it a non-fair lock, so waiting threads are
	 * not served in arrival order.
	 */
	private final static Lock addNodeLock = new ReentrantLock(false);
	
	/**
	 * Command-line entry that creates the organization tables: it registers the Proxool
	 * configuration under WEB-INF in the application directory, opens a connection through the
	 * pool alias proxool.MySQL, and hands that connection to install with a MySQLInstall table
	 * definition.
	 */
	public static void main(String[] args) throws Exception{
		ConnectionPoolManager.addLoadXmlResource(SystemUtil.getDir().getPath() + "/WEB-INF/proxool.xml");
		SQL_DBC sd = new SQL_DBC("proxool.MySQL");
		// The connection is closed in finally, so it is released even when table creation throws.
		try {
			install(new MySQLInstall(),sd);
		} finally {
			sd.close();
		}
	}
	
	/**
	 * Hands the table definition straight to the connection. The caller keeps ownership of sd and
	 * must close it.
	 */
	public static void install(CreateTableInterface installInterface,SQL_DBC sd) throws Exception{
		sd.createTable(installInterface);
	}
	
	/**
	 * Lists tables with a null schema argument, then drops the organization's own tables through
	 * the private filter below.
	 */
	public static String[] getDataBaseTables(SQL_DBC sd) throws Exception{
		return getDataBaseTables(sd.getDataBaseTables(null));
	}
	
	/**
	 * Same as the overload above, but passes the caller's schema to the connection's table listing
	 * before filtering.
	 */
	public static String[] getDataBaseTables(String schema,SQL_DBC sd) throws Exception{
		return getDataBaseTables(sd.getDataBaseTables(schema));
	}
	
	/*
	 * 过滤掉组织机构自身使用的表
	 */
	private static String[] getDataBaseTables(String[] tables){
		// Raw list of the names that match no entry in org_table; it is copied into a String array
		// at the end.
		ArrayList list = new ArrayList();
		for(int i=0;i<tables.length;i++){
			// The name is lowercased only for the comparison, because org_table holds lowercase
			// names; the original spelling is what gets kept. For the input ORG_MEMBER_MAIN,
			// Org_Group, hr_staff, the first two match and are dropped, and hr_staff is returned
			// unchanged.
			String table_name = tables[i].toLowerCase();
			int j;
			// Linear search that breaks at the first equal entry, leaving j below
			// org_table.length.
			for(j=0;j<org_table.length;j++){
				if(table_name.equals(org_table[j])){
					break;
				}
			}
			// j equals org_table.length only when the inner loop ran to the end without a break,
			// which means no organization table matched this name.
			if(j == org_table.length){
				list.add(tables[i]);
			}
		}
		
		// Keeps the input order of the surviving names; an empty input array gives an empty
		// result.
		return (String[])list.toArray(new String[list.size()]);
	}
	
	/**
	 * Lowercase names of the tables the organization module uses itself, which the filter relies
	 * on. The SQL in this class writes the same names in upper case.
	 */
	private static final String org_table[] = {
		"org_department_main",    			  //部门信息表
		"org_member_main",       			  //组织成员基本信息表
		"org_role_main",	      			  //组织成员角色信息表
		"org_job_grade_main",				  //岗位级别信息表
		"org_job_level_main",		          //级别信息表
		"org_group_main",					  //群组信息表
		"org_department_member_role",		  //部门组织成员角色表
		"org_group_member_role",			  //群组成员角色表
		"org_department_member_agent", 	      //部门组织成员代理信息表
		"org_group_member_agent",             //群组成员代理信息表
		"org_department_type_main",           //部门组织类型信息表
		"org_department",                     //部门组织基础表
		"org_department_member_type_main",    //部门组织成员类型表
		"org_department_member",              //部门组织成员信息表
		"org_group_type_main",                //群组类型信息表
		"org_group",                          //群组基础表
		"org_group_member_type_main",         //群组成员类型信息表
		"org_group_member",                   //群组成员信息表
	};
		
	/**
	 * Returns the same array the filter reads, not a copy, so a caller that writes into it changes
	 * which tables getDataBaseTables leaves out.
	 */
	public static String[] getOrg_table() {
		return org_table;
	}

	/**
	 * 取得对应表的字段名称
	 * @param tableName
	 * @param sd
	 * @return
	 * @throws Exception
	 */
	public static String[] getColNames(String tableName,SQL_DBC sd) throws Exception{
		// tableName is placed into the statement text rather than bound as a parameter, so it must
		// be a name the database accepts in a from clause.
		sd.select("select * from "+tableName+" "+ //使用where 1=2仅获取表的信息，提高处理效率
				  "where 1 = 2");
		// getColNames reads the metadata of the select just run, so the two calls must stay in
		// this order on the same sd.
		return sd.getColNames();
	}
	
	/**
	 * 导入部门基础表信息操作
	 * @param tableName
	 * @param import_department_id
	 * @param import_department_name
	 * @param sd
	 * @return
	 * @throws Exception
	 */
	public static int[] importDepartment(String tableName,String import_department_id,String import_department_name,SQL_DBC sd)throws Exception{		
		// The caller's auto-commit setting is saved so that clear can put it back whatever happens
		// below.
		boolean autoCommit = sd.getAutoCommit();
		// With auto-commit off, the delete and every insert belong to one transaction, and the
		// whole table replacement is committed or rolled back together by commit.
		sd.setAutoCommit(false);
		try{
			// Taken inside the try, so the finally below always reaches unlock; unlock runs after
			// clear even if clear throws.
			addNodeLock.lock();
			// Queued, not run: the delete executes first when commit runs the batch, ahead of
			// every insert queued in the loop.
			sd.addBatch(
					"delete from ORG_DEPARTMENT_MAIN");
			// The two caller-given column names are both the select list and the keys later passed
			// to getValue; they are joined into the SQL text as they are.
			sd.select( "select "+import_department_id+","+import_department_name+" "+
					"from "+tableName);
			// Each source row queues one insert, so a source table of three rows queues four
			// statements with the delete. An empty source still queues the delete, which leaves
			// ORG_DEPARTMENT_MAIN empty after commit.
			while(sd.next()){
				// String.valueOf turns any column type into text. If getValue gives null, the
				// stored value is the four-letter text null, not SQL NULL.
				sd.addBatch(
						"insert into ORG_DEPARTMENT_MAIN (DEPARTMENT_ID,DEPARTMENT_NAME) "+
						"values "+
						"(?,?)",new Object[]{String.valueOf(sd.getValue(import_department_id)),String.valueOf(sd.getValue(import_department_name))});
			}
			// Returns whatever executeBatch reports for the queued statements, with the delete
			// queued first.
			return commit(sd,autoCommit);
		}finally{
			try{
				// commit already calls clear on its way out. This second call also covers failures
				// before commit is reached, such as a failing select, so the batch is emptied and
				// auto-commit restored on every path.
				clear(sd,autoCommit);
			}finally{
				// Nested finally so the lock is released even if clear throws.
				addNodeLock.unlock();
			}
		}
	}
	
	public static int addDepartment(String department_id,String department_name,SQL_DBC sd) throws Exception{
		// Runs at once under the connection's current auto-commit setting, with no batch and no
		// lock, and returns the count from update.
		return sd.update(
				"insert into ORG_DEPARTMENT_MAIN (DEPARTMENT_ID,DEPARTMENT_NAME) "+
				"values "+
				"(?,?)",new Object[]{department_id,department_name});
	}
	
	public static int updateDepartment(String department_id,String department_name,SQL_DBC sd) throws Exception{
		// The ID is both the new value and the key, so only the name can change:
		// updateDepartment("D1","Sales",sd) sets DEPARTMENT_NAME to Sales on the row whose
		// DEPARTMENT_ID is D1.
		return sd.update(
				"update ORG_DEPARTMENT_MAIN set DEPARTMENT_ID=?,DEPARTMENT_NAME=? "+
				"where DEPARTMENT_ID=?",new Object[]{department_id,department_name,department_id});
	}
	
	public static int delDepartment(String department_id,SQL_DBC sd) throws Exception{
		// Deletes by ID only; rows in the relation tables that refer to this department are left
		// as they are.
		return sd.update(
				"delete from ORG_DEPARTMENT_MAIN "+
				"where DEPARTMENT_ID=?",new Object[]{department_id});
	}
	
	public static String[][] getDepartment(SQL_DBC sd) throws Exception{
		// Sorted by ID, so callers get a stable order; in each row of the result, index 0 is the
		// ID and index 1 is the name.
		sd.select(
				"select DEPARTMENT_ID,DEPARTMENT_NAME from ORG_DEPARTMENT_MAIN "+
				"order by DEPARTMENT_ID");
		return sdToArray(sd);
	}
	
	/**
	 * 导入组织成员信息操作
	 * @param tableName
	 * @param import_member_id
	 * @param import_member_name
	 * @param sd
	 * @return
	 * @throws Exception
	 */
	public static int[] importMember(String tableName,String import_member_id,String import_member_name,SQL_DBC sd) throws Exception{
		// Same delete-then-refill transaction as importDepartment, here for ORG_MEMBER_MAIN. It
		// waits on the shared lock while any other import runs.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			addNodeLock.lock();
			sd.addBatch(
					"delete from ORG_MEMBER_MAIN");
			// Column names are joined into the SQL text as given and are reused as getValue keys
			// in the loop.
			sd.select( "select "+import_member_id+","+import_member_name+" "+
					"from "+tableName);
			while(sd.next()){
				sd.addBatch(
						"insert into ORG_MEMBER_MAIN (MEMBER_ID,MEMBER_NAME) "+
						"values "+
						"(?,?)",new Object[]{String.valueOf(sd.getValue(import_member_id)),String.valueOf(sd.getValue(import_member_name))});
			}
			// The result lists the delete first, then the inserts for each source row.
			return commit(sd,autoCommit);
		}finally{
			try{
				clear(sd,autoCommit);
			}finally{
				addNodeLock.unlock();
			}
		}
	}
	
	public static int addMember(String member_id,String member_name,SQL_DBC sd) throws Exception{
		// Single insert run at once; a duplicate MEMBER_ID fails or not depending on the table's
		// keys, not on this code.
		return sd.update(
				"insert into ORG_MEMBER_MAIN (MEMBER_ID,MEMBER_NAME) "+
	            "values "+
	            "(?,?)",new Object[]{member_id,member_name});
	}
	
	public static int updateMember(String member_id,String member_name,SQL_DBC sd) throws Exception{
		// MEMBER_ID is set to its own value, so in practice only MEMBER_NAME changes on the
		// matching row.
		return sd.update(
				"update ORG_MEMBER_MAIN set MEMBER_ID=?,MEMBER_NAME=? "+
				"where MEMBER_ID=?",new Object[]{member_id,member_name,member_id});
	}
	
	public static int delMember(String member_id,SQL_DBC sd) throws Exception{
		return sd.update(
				"delete from ORG_MEMBER_MAIN "+
				"where MEMBER_ID=?",new Object[]{member_id});
	}
	
	/**
	 * Used as the name lookup source; getDepartmentMemberRole and others join the same table for
	 * member names.
	 */
	public static String[][] getMember(SQL_DBC sd) throws Exception{
		sd.select(
				"select MEMBER_ID,MEMBER_NAME from ORG_MEMBER_MAIN "+
				"order by MEMBER_ID");
		return sdToArray(sd);
	}
	
	/**
	 * 导入角色信息操作
	 * @param tableName
	 * @param import_role_id
	 * @param import_role_name
	 * @throws Exception 
	 */
	public static int[] importRole(String tableName,String import_role_id,String import_role_name,SQL_DBC sd) throws Exception{
		// Same pattern for ORG_ROLE_MAIN: the old roles are deleted and the source rows inserted
		// in one transaction, under the shared lock.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			addNodeLock.lock();
			sd.addBatch(
					"delete from ORG_ROLE_MAIN");
			sd.select( "select "+import_role_id+","+import_role_name+" "+
					"from "+tableName);
			while(sd.next()){
				sd.addBatch(
						"insert into ORG_ROLE_MAIN (ROLE_ID,ROLE_NAME) "+
						"values "+
						"(?,?)",new Object[]{String.valueOf(sd.getValue(import_role_id)),String.valueOf(sd.getValue(import_role_name))});
			}
			// On any failure here, commit rolls back, so the earlier roles stay in place.
			return commit(sd,autoCommit);
		}finally{
			try{
				clear(sd,autoCommit);
			}finally{
				addNodeLock.unlock();
			}
		}
	}
	
	public static int addRole(String role_id,String role_name,SQL_DBC sd) throws Exception{
		return sd.update(
				"insert into ORG_ROLE_MAIN (ROLE_ID,ROLE_NAME) "+
				"values "+
				"(?,?)",new Object[]{role_id,role_name});
	}
	
	public static int updateRole(String role_id,String role_name,SQL_DBC sd) throws Exception{
		// Only ROLE_NAME effectively changes, because ROLE_ID is set to the key it is matched by.
		return sd.update(
				"update ORG_ROLE_MAIN set ROLE_ID=?,ROLE_NAME=? "+
				"where ROLE_ID=?",new Object[]{role_id,role_name,role_id});
	}
	
	public static int delRole(String role_id,SQL_DBC sd) throws Exception{
		return sd.update(
				"delete from ORG_ROLE_MAIN "+
				"where ROLE_ID=?",new Object[]{role_id});
	}
	
	public static String[][] getRole(SQL_DBC sd) throws Exception{
		sd.select(
				"select ROLE_ID,ROLE_NAME from ORG_ROLE_MAIN "+
				"order by ROLE_ID");
		return sdToArray(sd);
	}
	
	/**
	 * 导入级位基础信息
	 * @param tableName
	 * @param import_job_grade_id
	 * @param import_job_grade_name
	 * @throws Exception 
	 */
	public static int[] importJobGrade(String tableName,String import_job_grade_id,String import_job_grade_name,SQL_DBC sd) throws Exception{
		// Same delete-and-refill for ORG_JOB_GRADE_MAIN under the shared lock; an empty source
		// table leaves it empty.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			addNodeLock.lock();
			sd.addBatch(
					"delete from ORG_JOB_GRADE_MAIN");
			sd.select( "select "+import_job_grade_id+","+import_job_grade_name+" "+
					"from "+tableName);
			while(sd.next()){
				sd.addBatch(
						"insert into ORG_JOB_GRADE_MAIN (JOB_GRADE_ID,JOB_GRADE_NAME) "+
						"values "+
						"(?,?)",new Object[]{String.valueOf(sd.getValue(import_job_grade_id)),String.valueOf(sd.getValue(import_job_grade_name))});
			}
			return commit(sd,autoCommit);
		}finally{
			try{
				clear(sd,autoCommit);
			}finally{
				addNodeLock.unlock();
			}
		}
	}
	
	public static int addJobGrade(String job_grade_id,String job_grade_name,SQL_DBC sd) throws Exception{
		// Single-row insert outside any batch; it does not touch the shared lock, so it can run
		// while an import is replacing the same table.
		return sd.update(
				"insert into ORG_JOB_GRADE_MAIN (JOB_GRADE_ID,JOB_GRADE_NAME) "+
				"values "+
				"(?,?)",new Object[]{job_grade_id,job_grade_name});
	}
	
	public static int updateJobGrade(String job_grade_id,String job_grade_name,SQL_DBC sd) throws Exception{
		return sd.update(
				"update ORG_JOB_GRADE_MAIN set JOB_GRADE_ID=?,JOB_GRADE_NAME=? "+
				"where JOB_GRADE_ID=?",new Object[]{job_grade_id,job_grade_name,job_grade_id});
	}
	
	public static int delJobGrade(String job_grade_id,SQL_DBC sd) throws Exception{
		return sd.update(
				"delete from ORG_JOB_GRADE_MAIN "+
				"where JOB_GRADE_ID=?",new Object[]{job_grade_id});
	}
	
	public static String[][] getJobGrade(SQL_DBC sd) throws Exception{
		sd.select(
				"select JOB_GRADE_ID,JOB_GRADE_NAME from ORG_JOB_GRADE_MAIN "+
				"order by JOB_GRADE_ID");
		return sdToArray(sd);
	}
	
	/**
	 * 导入组织成员级别信息
	 * @param tableName
	 * @param import_job_level_id
	 * @param import_job_level_name
	 * @throws Exception
	 */
	public static int[] importJobLevel(String tableName,String import_job_level_id,String import_job_level_name,SQL_DBC sd) throws Exception{
		// Same delete-and-refill for ORG_JOB_LEVEL_MAIN, committed as a whole by commit.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			addNodeLock.lock();
			sd.addBatch(
					"delete from ORG_JOB_LEVEL_MAIN");
			sd.select( "select "+import_job_level_id+","+import_job_level_name+" "+
					"from "+tableName);
			while(sd.next()){
				sd.addBatch(
						"insert into ORG_JOB_LEVEL_MAIN (JOB_LEVEL_ID,JOB_LEVEL_NAME) "+
						"values "+
						"(?,?)",new Object[]{String.valueOf(sd.getValue(import_job_level_id)),String.valueOf(sd.getValue(import_job_level_name))});
			}
			return commit(sd,autoCommit);
		}finally{
			try{
				clear(sd,autoCommit);
			}finally{
				addNodeLock.unlock();
			}
		}
	}
	
	public static int addJobLevel(String job_level_id,String job_level_name,SQL_DBC sd) throws Exception{
		return sd.update(
				"insert into ORG_JOB_LEVEL_MAIN (JOB_LEVEL_ID,JOB_LEVEL_NAME) "+
				"values "+
				"(?,?)",new Object[]{job_level_id,job_level_name});
	}
	
	public static int updateJobLevel(String job_level_id,String job_level_name,SQL_DBC sd) throws Exception{
		return sd.update(
				"update ORG_JOB_LEVEL_MAIN set JOB_LEVEL_ID=?,JOB_LEVEL_NAME=? "+
				"where JOB_LEVEL_ID=?",new Object[]{job_level_id,job_level_name,job_level_id});
	}
	
	public static int delJobLevel(String job_level_id,SQL_DBC sd) throws Exception{
		return sd.update(
				"delete from ORG_JOB_LEVEL_MAIN "+
				"where JOB_LEVEL_ID=?",new Object[]{job_level_id});
	}
	
	/**
	 * Sorted by JOB_LEVEL_ID; each row is the ID and the name.
	 */
	public static String[][] getJobLevel(SQL_DBC sd) throws Exception{
		sd.select(
				"select JOB_LEVEL_ID,JOB_LEVEL_NAME from ORG_JOB_LEVEL_MAIN "+
				"order by JOB_LEVEL_ID");
		return sdToArray(sd);
	}
	
	/**
	 * 导入群组基础信息操作
	 * @param tableName
	 * @param import_group_id
	 * @param import_group_name
	 * @throws Exception
	 */
	public static int[] importGroup(String tableName,String import_group_id,String import_group_name,SQL_DBC sd) throws Exception{
		// Same delete-and-refill for ORG_GROUP_MAIN under the shared lock.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			addNodeLock.lock();
			sd.addBatch(
					"delete from ORG_GROUP_MAIN");
			sd.select( "select "+import_group_id+","+import_group_name+" "+
					"from "+tableName);
			while(sd.next()){
				sd.addBatch(
						"insert into ORG_GROUP_MAIN (GROUP_ID,GROUP_NAME) "+
						"values "+
						"(?,?)",new Object[]{String.valueOf(sd.getValue(import_group_id)),String.valueOf(sd.getValue(import_group_name))});
			}
			return commit(sd,autoCommit);
		}finally{
			try{
				clear(sd,autoCommit);
			}finally{
				addNodeLock.unlock();
			}
		}
	}
	
	public static int addGroup(String group_id,String group_name,SQL_DBC sd) throws Exception{
		return sd.update(
				"insert into ORG_GROUP_MAIN (GROUP_ID,GROUP_NAME) "+
				"values "+
				"(?,?)",new Object[]{group_id,group_name});
	}
	
	public static int updateGroup(String group_id,String group_name,SQL_DBC sd) throws Exception{
		return sd.update(
				"update ORG_GROUP_MAIN set GROUP_ID=?,GROUP_NAME=? "+
				"where GROUP_ID=?",new Object[]{group_id,group_name,group_id});
	}
	
	public static int delGroup(String group_id,SQL_DBC sd) throws Exception{
		return sd.update(
				"delete from ORG_GROUP_MAIN "+
				"where GROUP_ID=?",new Object[]{group_id});
	}
	
	/**
	 * Group names read here are the ones the group role, agent and tree queries join on.
	 */
	public static String[][] getGroup(SQL_DBC sd) throws Exception{
		sd.select(
				"select GROUP_ID,GROUP_NAME from ORG_GROUP_MAIN "+
				"order by GROUP_ID");
		return sdToArray(sd);
	}
	
	/**
	 * 导入部门组织类型信息操作
	 * @param tableName
	 * @param import_type_id
	 * @param import_type_name
	 * @throws Exception
	 */
	public static int[] importDepartmentType(String tableName,String import_type_id,String import_type_name,SQL_DBC sd) throws Exception{
		// Same delete-and-refill for ORG_DEPARTMENT_TYPE_MAIN, whose TYPE_ID values key the
		// department trees in ORG_DEPARTMENT.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			addNodeLock.lock();
			sd.addBatch(
					"delete from ORG_DEPARTMENT_TYPE_MAIN");
			sd.select( "select "+import_type_id+","+import_type_name+" "+
					"from "+tableName);
			while(sd.next()){
				sd.addBatch(
						"insert into ORG_DEPARTMENT_TYPE_MAIN (TYPE_ID,TYPE_NAME) "+
						"values "+
						"(?,?)",new Object[]{String.valueOf(sd.getValue(import_type_id)),String.valueOf(sd.getValue(import_type_name))});
			}
			return commit(sd,autoCommit);
		}finally{
			try{
				clear(sd,autoCommit);
			}finally{
				addNodeLock.unlock();
			}
		}
	}
	
	public static int addDepartmentType(String type_id,String type_name,SQL_DBC sd) throws Exception{
		// Runs at once; a TYPE_ID added here becomes usable as the type_id of
		// addDepartmentOrganization.
		return sd.update(
				"insert into ORG_DEPARTMENT_TYPE_MAIN (TYPE_ID,TYPE_NAME) "+
				"values "+
				"(?,?)",new Object[]{type_id,type_name});
	}
	
	public static int updateDepartmentType(String type_id,String type_name,SQL_DBC sd) throws Exception{
		return sd.update(
				"update ORG_DEPARTMENT_TYPE_MAIN set TYPE_ID=?,TYPE_NAME=? "+
				"where TYPE_ID=?",new Object[]{type_id,type_name,type_id});
	}
	
	public static int delDepartmentType(String type_id,SQL_DBC sd) throws Exception{
		return sd.update(
				"delete from ORG_DEPARTMENT_TYPE_MAIN "+
				"where TYPE_ID=?",new Object[]{type_id});
	}
	
	public static String[][] getDepartmentType(SQL_DBC sd) throws Exception{
		sd.select(
				"select TYPE_ID,TYPE_NAME from ORG_DEPARTMENT_TYPE_MAIN "+
				"order by TYPE_ID");
		return sdToArray(sd);
	}
	
	/**
	 * 导入部门组织成员类型信息操作
	 * @param tableName
	 * @param import_type_id
	 * @param import_type_name
	 * @throws Exception
	 */
	public static int[] importDepartmentMemberType(String tableName,String import_type_id,String import_type_name,SQL_DBC sd) throws Exception{
		// Same delete-and-refill for ORG_DEPARTMENT_MEMBER_TYPE_MAIN, whose TYPE_ID values key the
		// rows of ORG_DEPARTMENT_MEMBER.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			addNodeLock.lock();
			sd.addBatch(
					"delete from ORG_DEPARTMENT_MEMBER_TYPE_MAIN");
			sd.select( "select "+import_type_id+","+import_type_name+" "+
					"from "+tableName);
			while(sd.next()){
				sd.addBatch(
						"insert into ORG_DEPARTMENT_MEMBER_TYPE_MAIN (TYPE_ID,TYPE_NAME) "+
						"values "+
						"(?,?)",new Object[]{String.valueOf(sd.getValue(import_type_id)),String.valueOf(sd.getValue(import_type_name))});
			}
			return commit(sd,autoCommit);
		}finally{
			try{
				clear(sd,autoCommit);
			}finally{
				addNodeLock.unlock();
			}
		}
	}
	
	public static int addDepartmentMemberType(String type_id,String type_name,SQL_DBC sd) throws Exception{
		return sd.update(
				"insert into ORG_DEPARTMENT_MEMBER_TYPE_MAIN (TYPE_ID,TYPE_NAME) "+
				"values "+
				"(?,?)",new Object[]{type_id,type_name});
	}
	
	public static int updateDepartmentMemberType(String type_id,String type_name,SQL_DBC sd) throws Exception{
		return sd.update(
				"update ORG_DEPARTMENT_MEMBER_TYPE_MAIN set TYPE_ID=?,TYPE_NAME=? "+
				"where TYPE_ID=?",new Object[]{type_id,type_name,type_id});
	}
	
	public static int delDepartmentMemberType(String type_id,SQL_DBC sd) throws Exception{
		return sd.update(
				"delete from ORG_DEPARTMENT_MEMBER_TYPE_MAIN "+
				"where TYPE_ID=?",new Object[]{type_id});
	}
	
	public static String[][] getDepartmentMemberType(SQL_DBC sd) throws Exception{
		sd.select(
				"select TYPE_ID,TYPE_NAME from ORG_DEPARTMENT_MEMBER_TYPE_MAIN "+
				"order by TYPE_ID");
		return sdToArray(sd);
	}
	
	/**
	 * 导入群组类型信息操作
	 * @param tableName
	 * @param import_type_id
	 * @param import_type_name
	 * @throws Exception
	 */
	public static int[] importGroupType(String tableName,String import_type_id,String import_type_name,SQL_DBC sd) throws Exception{
		// Same delete-and-refill for ORG_GROUP_TYPE_MAIN, whose TYPE_ID values key the group trees
		// in ORG_GROUP.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			addNodeLock.lock();
			sd.addBatch(
					"delete from ORG_GROUP_TYPE_MAIN");
			sd.select( "select "+import_type_id+","+import_type_name+" "+
					"from "+tableName);
			while(sd.next()){
				sd.addBatch(
						"insert into ORG_GROUP_TYPE_MAIN (TYPE_ID,TYPE_NAME) "+
						"values "+
						"(?,?)",new Object[]{String.valueOf(sd.getValue(import_type_id)),String.valueOf(sd.getValue(import_type_name))});
			}
			return commit(sd,autoCommit);
		}finally{
			try{
				clear(sd,autoCommit);
			}finally{
				addNodeLock.unlock();
			}
		}
	}
	
	public static int addGroupType(String type_id,String type_name,SQL_DBC sd) throws Exception{
		return sd.update(
				"insert into ORG_GROUP_TYPE_MAIN (TYPE_ID,TYPE_NAME) "+
				"values "+
				"(?,?)",new Object[]{type_id,type_name});
	}
	
	public static int updateGroupType(String type_id,String type_name,SQL_DBC sd) throws Exception{
		return sd.update(
				"update ORG_GROUP_TYPE_MAIN set TYPE_ID=?,TYPE_NAME=? "+
				"where TYPE_ID=?",new Object[]{type_id,type_name,type_id});
	}
	
	public static int delGroupType(String type_id,SQL_DBC sd) throws Exception{
		return sd.update(
				"delete from ORG_GROUP_TYPE_MAIN "+
				"where TYPE_ID=?",new Object[]{type_id});
	}
	
	public static String[][] getGroupType(SQL_DBC sd) throws Exception{
		sd.select(
				"select TYPE_ID,TYPE_NAME from ORG_GROUP_TYPE_MAIN "+
				"order by TYPE_ID");
		return sdToArray(sd);
	}
	
	/**
	 * Same delete-and-refill for ORG_GROUP_MEMBER_TYPE_MAIN, whose TYPE_ID values key the rows of
	 * ORG_GROUP_MEMBER.
	 */
	public static int[] importGroupMemberType(String tableName,String import_type_id,String import_type_name,SQL_DBC sd) throws Exception{
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			addNodeLock.lock();
			sd.addBatch(
					"delete from ORG_GROUP_MEMBER_TYPE_MAIN");
			sd.select( "select "+import_type_id+","+import_type_name+" "+
					"from "+tableName);
			
			while(sd.next()){
				sd.addBatch(
						"insert into ORG_GROUP_MEMBER_TYPE_MAIN (TYPE_ID,TYPE_NAME) "+
						"values "+
						"(?,?)",new Object[]{String.valueOf(sd.getValue(import_type_id)),String.valueOf(sd.getValue(import_type_name))});
			}
			return commit(sd,autoCommit);
		}finally{
			try{
				clear(sd,autoCommit);
			}finally{
				addNodeLock.unlock();
			}
		}
	}
	
	public static int addGroupMemberType(String type_id,String type_name,SQL_DBC sd) throws Exception{
		return sd.update(
				"insert into ORG_GROUP_MEMBER_TYPE_MAIN (TYPE_ID,TYPE_NAME) "+
				"values "+
				"(?,?)",new Object[]{type_id,type_name});
	}
	
	public static int updateGroupMemberType(String type_id,String type_name,SQL_DBC sd) throws Exception{
		return sd.update(
				"update ORG_GROUP_MEMBER_TYPE_MAIN set TYPE_ID=?,TYPE_NAME=? "+
				"where TYPE_ID=?",new Object[]{type_id,type_name,type_id});
	}
	
	public static int delGroupMemberType(String type_id,SQL_DBC sd) throws Exception{
		return sd.update(
				"delete from ORG_GROUP_MEMBER_TYPE_MAIN "+
				"where TYPE_ID=?",new Object[]{type_id});
	}
	
	public static String[][] getGroupMemberType(SQL_DBC sd) throws Exception{
		sd.select(
				"select TYPE_ID,TYPE_NAME from ORG_GROUP_MEMBER_TYPE_MAIN "+
				"order by TYPE_ID");
		return sdToArray(sd);
	}	
	
	/**
	 * 添加部门组织成员角色相关信息
	 * @param department_id
	 * @param values_arr
	 * @param sd
	 * @throws Exception 
	 */
	public static int[] addDepartmentMemberRole(String department_id,String values_arr[][],SQL_DBC sd) throws Exception{
		// No lock here; only the batch and transaction pattern. Each row of values_arr is member,
		// role, job grade, job level, and department_id is put in front of every insert.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			// An empty values_arr queues nothing, and commit then runs an empty batch.
			for(int i=0;i<values_arr.length;i++){
				sd.addBatch(
					"insert into ORG_DEPARTMENT_MEMBER_ROLE (DEPARTMENT_ID,MEMBER_ID,ROLE_ID,JOB_GRADE_ID,JOB_LEVEL_ID) "+
					"values "+
					"(?,?,?,?,?)",new Object[]{department_id,values_arr[i][0],values_arr[i][1],values_arr[i][2],values_arr[i][3]}
					);
			}
			return commit(sd,autoCommit);
		}finally{
			// A row shorter than four entries throws ArrayIndexOutOfBoundsException while
			// queueing; this finally then drops the queued inserts without running them.
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 更新部门组织成员角色相关信息
	 * @param department_id
	 * @param values_arr
	 * @param sd
	 * @throws Exception
	 */
	public static int[] updateDepartmentMemberRole(String department_id,String values_arr[][],SQL_DBC sd) throws Exception{
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			// -1 stands for no member seen yet. Rows for one member must sit next to each other:
			// at the start of each run of equal IDs, a delete of that member's existing rows in
			// the department is queued, and then every row is inserted again. For member IDs 5, 5,
			// 7 the queue is delete 5, insert, insert, delete 7, insert.
			int member_id=-1;
			for(int i=0;i<values_arr.length;i++){
				// IDs are compared as ints, so 05 and 5 count as one member, while the delete and
				// insert still bind the original text. A non-numeric ID throws
				// NumberFormatException before commit, and the finally clears the queued
				// statements without running them.
				if(member_id != Integer.parseInt(values_arr[i][0])){
					member_id = Integer.parseInt(values_arr[i][0]);
					sd.addBatch(
							"delete from ORG_DEPARTMENT_MEMBER_ROLE "+
							"where DEPARTMENT_ID=? "+
							"and MEMBER_ID=?",new Object[]{department_id,values_arr[i][0]});
				}
				sd.addBatch(
						"insert into ORG_DEPARTMENT_MEMBER_ROLE (DEPARTMENT_ID,MEMBER_ID,ROLE_ID,JOB_GRADE_ID,JOB_LEVEL_ID) "+
						"values "+
						"(?,?,?,?,?)",new Object[]{department_id,values_arr[i][0],values_arr[i][1],values_arr[i][2],values_arr[i][3]}
						);
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 删除部门组织成员角色变量
	 * @param department_id
	 * @param values_arr
	 * @param sd
	 * @throws Exception
	 */
	public static int[] delDepartmentMemberRole(String department_id,String values_arr[],SQL_DBC sd) throws Exception{
		// values_arr here is a flat list of member IDs; each delete removes every role row that
		// member has in this department.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			for(int i=0;i<values_arr.length;i++){
				sd.addBatch(
						"delete from ORG_DEPARTMENT_MEMBER_ROLE "+
						"where DEPARTMENT_ID=? "+
						"and MEMBER_ID=?",new Object[]{department_id,values_arr[i]});
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 取得部门组织成员角色相关信息
	 * @param sd
	 * @throws Exception
	 */
	public static String[][] getDepartmentMemberRole(SQL_DBC sd) throws Exception{
		// Inner joins against five main tables, so a role row appears only if its department,
		// member, role, job grade and job level all exist there. Each row has ten columns, IDs
		// alternating with their names.
		sd.select(
				"select "+
				"t1.DEPARTMENT_ID,"+
				"t2.DEPARTMENT_NAME,"+
				"t1.MEMBER_ID,"+
				"t3.MEMBER_NAME,"+
				"t1.ROLE_ID,"+
				"t4.ROLE_NAME,"+
				"t1.JOB_GRADE_ID,"+
				"t5.JOB_GRADE_NAME,"+
				"t1.JOB_LEVEL_ID,"+
				"t6.JOB_LEVEL_NAME "+
				"from "+
				"ORG_DEPARTMENT_MEMBER_ROLE t1,ORG_DEPARTMENT_MAIN t2,ORG_MEMBER_MAIN t3,ORG_ROLE_MAIN t4,ORG_JOB_GRADE_MAIN t5,ORG_JOB_LEVEL_MAIN t6 "+
				"where t1.DEPARTMENT_ID=t2.DEPARTMENT_ID "+
				"and t1.MEMBER_ID=t3.MEMBER_ID "+
				"and t1.ROLE_ID=t4.ROLE_ID "+
				"and t1.JOB_GRADE_ID=t5.JOB_GRADE_ID "+
				"and t1.JOB_LEVEL_ID=t6.JOB_LEVEL_ID "+
				"order by t1.DEPARTMENT_ID,t1.MEMBER_ID,t1.ROLE_ID");
		return sdToArray(sd);
	}
	
	/**
	 * 添加群组成员角色相关信息
	 * @param group_id
	 * @param values_arr
	 * @param sd
	 * @throws Exception 
	 */
	public static int[] addGroupMemberRole(String group_id,String values_arr[][],SQL_DBC sd) throws Exception{
		// Group twin of addDepartmentMemberRole: each row is member, role, job grade, job level,
		// with group_id put in front.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			for(int i=0;i<values_arr.length;i++){
				sd.addBatch(
					"insert into ORG_GROUP_MEMBER_ROLE (GROUP_ID,MEMBER_ID,ROLE_ID,JOB_GRADE_ID,JOB_LEVEL_ID) "+
					"values "+
					"(?,?,?,?,?)",new Object[]{group_id,values_arr[i][0],values_arr[i][1],values_arr[i][2],values_arr[i][3]}
					);
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 更新群组成员角色相关信息
	 * @param group_id
	 * @param values_arr
	 * @param sd
	 * @throws Exception
	 */
	public static int[] updateGroupMemberRole(String group_id,String values_arr[][],SQL_DBC sd) throws Exception{
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			// Same grouping rule as updateDepartmentMemberRole: rows with one member ID must be
			// adjacent, because each new run queues a delete of that member's rows in the group.
			int member_id=-1;
			for(int i=0;i<values_arr.length;i++){
				// Integer comparison, so a non-numeric member ID aborts before commit and the
				// finally discards the queue.
				if(member_id != Integer.parseInt(values_arr[i][0])){
					member_id = Integer.parseInt(values_arr[i][0]);
					sd.addBatch(
							"delete from ORG_GROUP_MEMBER_ROLE "+
							"where GROUP_ID=? "+
							"and MEMBER_ID=?",new Object[]{group_id,values_arr[i][0]});
				}
				sd.addBatch(
						"insert into ORG_GROUP_MEMBER_ROLE (GROUP_ID,MEMBER_ID,ROLE_ID,JOB_GRADE_ID,JOB_LEVEL_ID) "+
						"values "+
						"(?,?,?,?,?)",new Object[]{group_id,values_arr[i][0],values_arr[i][1],values_arr[i][2],values_arr[i][3]}
						);
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 删除群组成员角色变量
	 * @param group_id
	 * @param values_arr
	 * @param sd
	 * @throws Exception
	 */
	public static int[] delGroupMemberRole(String group_id,String values_arr[],SQL_DBC sd) throws Exception{
		// One delete per member ID, each removing every role row of that member in the group.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			for(int i=0;i<values_arr.length;i++){
				sd.addBatch(
						"delete from ORG_GROUP_MEMBER_ROLE "+
						"where GROUP_ID=? "+
						"and MEMBER_ID=?",new Object[]{group_id,values_arr[i]});
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 取得群组成员角色相关信息
	 * @param sd
	 * @throws Exception
	 */
	public static String[][] getGroupMemberRole(SQL_DBC sd) throws Exception{
		// Same shape as getDepartmentMemberRole, keyed by group; rows with any ID missing from its
		// main table are left out by the inner joins.
		sd.select(
				"select "+
				"t1.GROUP_ID,"+
				"t2.GROUP_NAME,"+
				"t1.MEMBER_ID,"+
				"t3.MEMBER_NAME,"+
				"t1.ROLE_ID,"+
				"t4.ROLE_NAME,"+
				"t1.JOB_GRADE_ID,"+
				"t5.JOB_GRADE_NAME,"+
				"t1.JOB_LEVEL_ID,"+
				"t6.JOB_LEVEL_NAME "+
				"from "+
				"ORG_GROUP_MEMBER_ROLE t1,ORG_GROUP_MAIN t2,ORG_MEMBER_MAIN t3,ORG_ROLE_MAIN t4,ORG_JOB_GRADE_MAIN t5,ORG_JOB_LEVEL_MAIN t6 "+
				"where t1.GROUP_ID=t2.GROUP_ID "+
				"and t1.MEMBER_ID=t3.MEMBER_ID "+
				"and t1.ROLE_ID=t4.ROLE_ID "+
				"and t1.JOB_GRADE_ID=t5.JOB_GRADE_ID "+
				"and t1.JOB_LEVEL_ID=t6.JOB_LEVEL_ID "+
				"order by t1.GROUP_ID,t1.MEMBER_ID,t1.ROLE_ID");
		return sdToArray(sd);
	}
	
	/**
	 * 添加部门组织成员的权限代理信息
	 * @param department_id
	 * @param values_arr
	 * @param sd
	 * @throws Exception 
	 */
	public static int[] addDepartmentMemberAgent(String department_id,String values_arr[][],SQL_DBC sd) throws Exception{
		// Each row is member, role, agent member, agent role, weights; with department_id that
		// makes the six bound values of the insert.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			for(int i=0;i<values_arr.length;i++){
				sd.addBatch(
					"insert into ORG_DEPARTMENT_MEMBER_AGENT (DEPARTMENT_ID,MEMBER_ID,ROLE_ID,AGENT_MEMBER_ID,AGENT_ROLE_ID,WEIGHTS) "+
					"values "+
					"(?,?,?,?,?,?)",new Object[]{department_id,values_arr[i][0],values_arr[i][1],values_arr[i][2],values_arr[i][3],values_arr[i][4]}
					);
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 修改部门组织成员的权限代理信息
	 * @param department_id
	 * @param values_arr
	 * @param sd
	 * @throws Exception 
	 */
	public static int[] updateDepartmentMemberAgent(String department_id,String values_arr[][],SQL_DBC sd) throws Exception{
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			// Rows for one member must be adjacent: the delete of all that member's agent rows in
			// the department is queued once per run, then every row is inserted again.
			int member_id=-1;
			for(int i=0;i<values_arr.length;i++){
				// A non-numeric member ID throws before anything executes; the queued statements
				// are then cleared.
				if(member_id != Integer.parseInt(values_arr[i][0])){
					member_id = Integer.parseInt(values_arr[i][0]);
					sd.addBatch(
							"delete from ORG_DEPARTMENT_MEMBER_AGENT "+
							"where DEPARTMENT_ID=? "+
							"and MEMBER_ID=?",new Object[]{department_id,values_arr[i][0]});
				}
				sd.addBatch(
						"insert into ORG_DEPARTMENT_MEMBER_AGENT (DEPARTMENT_ID,MEMBER_ID,ROLE_ID,AGENT_MEMBER_ID,AGENT_ROLE_ID,WEIGHTS) "+
						"values "+
						"(?,?,?,?,?,?)",new Object[]{department_id,values_arr[i][0],values_arr[i][1],values_arr[i][2],values_arr[i][3],values_arr[i][4]}
						);
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 删除部门组织成员的权限代理信息
	 * @param department_id
	 * @param values_arr
	 * @param sd
	 * @throws Exception 
	 */
	public static int[] delDepartmentMemberAgent(String department_id,String values_arr[],SQL_DBC sd) throws Exception{
		// Removes all agent rows of each listed member in the department, whatever role or agent
		// they name.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			for(int i=0;i<values_arr.length;i++){
				sd.addBatch(
						"delete from ORG_DEPARTMENT_MEMBER_AGENT "+
						"where DEPARTMENT_ID=? "+
						"and MEMBER_ID=?",new Object[]{department_id,values_arr[i]}
						);
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 取得部门组织成员的权限代理信息
	 * @param sd
	 * @throws Exception 
	 */
	public static String[][] getDepartmentMemberAgent(SQL_DBC sd) throws Exception{
		// The member and role tables are each joined twice, once for the member and once for the
		// agent, so the aliases M_NAME, R_NAME, A_M_NAME and A_R_NAME keep the repeated column
		// names apart. Each row has eleven columns, with WEIGHTS last.
		sd.select(
				"select "+
				"t1.DEPARTMENT_ID,"+
				"t2.DEPARTMENT_NAME,"+
				"t1.MEMBER_ID,"+
				"t3.MEMBER_NAME M_NAME,"+
				"t1.ROLE_ID,"+
				"t4.ROLE_NAME R_NAME,"+
				"t1.AGENT_MEMBER_ID,"+
				"t5.MEMBER_NAME A_M_NAME,"+
				"t1.AGENT_ROLE_ID,"+
				"t6.ROLE_NAME A_R_NAME,"+
				"t1.WEIGHTS "+
				"from "+
				"ORG_DEPARTMENT_MEMBER_AGENT t1,ORG_DEPARTMENT_MAIN t2,ORG_MEMBER_MAIN t3,ORG_ROLE_MAIN t4,ORG_MEMBER_MAIN t5,ORG_ROLE_MAIN t6 "+
				"where t1.DEPARTMENT_ID=t2.DEPARTMENT_ID "+
				"and t1.MEMBER_ID=t3.MEMBER_ID "+
				"and t1.ROLE_ID=t4.ROLE_ID "+
				"and t1.AGENT_MEMBER_ID=t5.MEMBER_ID "+
				"and t1.AGENT_ROLE_ID=t6.ROLE_ID "+
				"order by t1.DEPARTMENT_ID,t1.MEMBER_ID,t1.ROLE_ID,t1.AGENT_MEMBER_ID,t1.AGENT_ROLE_ID,t1.WEIGHTS");
		return sdToArray(sd);
	}
	
	/**
	 * 添加群组成员的权限代理信息
	 * @param group_id
	 * @param values_arr
	 * @param sd
	 * @throws Exception 
	 */
	public static int[] addGroupMemberAgent(String group_id,String values_arr[][],SQL_DBC sd) throws Exception{
		// Group twin of addDepartmentMemberAgent: each row is member, role, agent member, agent
		// role, weights.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			for(int i=0;i<values_arr.length;i++){
				sd.addBatch(
					"insert into ORG_GROUP_MEMBER_AGENT (GROUP_ID,MEMBER_ID,ROLE_ID,AGENT_MEMBER_ID,AGENT_ROLE_ID,WEIGHTS) "+
					"values "+
					"(?,?,?,?,?,?)",new Object[]{group_id,values_arr[i][0],values_arr[i][1],values_arr[i][2],values_arr[i][3],values_arr[i][4]}
					);
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 修改群组成员的权限代理信息
	 * @param group_id
	 * @param values_arr
	 * @param sd
	 * @throws Exception 
	 */
	public static int[] updateGroupMemberAgent(String group_id,String values_arr[][],SQL_DBC sd) throws Exception{
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			// Same rule as the department agent update: rows with one member ID must be adjacent,
			// so that its delete is queued once before the inserts.
			int member_id=-1;
			for(int i=0;i<values_arr.length;i++){
				if(member_id != Integer.parseInt(values_arr[i][0])){
					member_id = Integer.parseInt(values_arr[i][0]);
					sd.addBatch(
							"delete from ORG_GROUP_MEMBER_AGENT "+
							"where GROUP_ID=? "+
							"and MEMBER_ID=?",new Object[]{group_id,values_arr[i][0]});
				}
				sd.addBatch(
						"insert into ORG_GROUP_MEMBER_AGENT (GROUP_ID,MEMBER_ID,ROLE_ID,AGENT_MEMBER_ID,AGENT_ROLE_ID,WEIGHTS) "+
						"values "+
						"(?,?,?,?,?,?)",new Object[]{group_id,values_arr[i][0],values_arr[i][1],values_arr[i][2],values_arr[i][3],values_arr[i][4]}
						);
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 删除群组成员的权限代理信息
	 * @param group_id
	 * @param values_arr
	 * @param sd
	 * @throws Exception 
	 */
	public static int[] delGroupMemberAgent(String group_id,String values_arr[],SQL_DBC sd) throws Exception{
		// One delete per member ID, clearing all of that member's agent rows in the group.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			for(int i=0;i<values_arr.length;i++){
				sd.addBatch(
						"delete from ORG_GROUP_MEMBER_AGENT "+
						"where GROUP_ID=? "+
						"and MEMBER_ID=?",new Object[]{group_id,values_arr[i]}
						);
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 取得群组成员的权限代理信息
	 * @param sd
	 * @throws Exception 
	 */
	public static String[][] getGroupMemberAgent(SQL_DBC sd) throws Exception{
		// Joins member and role twice, as in getDepartmentMemberAgent; an agent row appears only
		// when the member, agent and both roles exist in the main tables.
		sd.select(
				"select "+
				"t1.GROUP_ID,"+
				"t2.GROUP_NAME,"+
				"t1.MEMBER_ID,"+
				"t3.MEMBER_NAME M_NAME,"+
				"t1.ROLE_ID,"+
				"t4.ROLE_NAME R_NAME,"+
				"t1.AGENT_MEMBER_ID,"+
				"t5.MEMBER_NAME A_M_NAME,"+
				"t1.AGENT_ROLE_ID,"+
				"t6.ROLE_NAME A_R_NAME,"+
				"t1.WEIGHTS "+
				"from "+
				"ORG_GROUP_MEMBER_AGENT t1,ORG_GROUP_MAIN t2,ORG_MEMBER_MAIN t3,ORG_ROLE_MAIN t4,ORG_MEMBER_MAIN t5,ORG_ROLE_MAIN t6 "+
				"where t1.GROUP_ID=t2.GROUP_ID "+
				"and t1.MEMBER_ID=t3.MEMBER_ID "+
				"and t1.ROLE_ID=t4.ROLE_ID "+
				"and t1.AGENT_MEMBER_ID=t5.MEMBER_ID "+
				"and t1.AGENT_ROLE_ID=t6.ROLE_ID "+
				"order by t1.GROUP_ID,t1.MEMBER_ID,t1.ROLE_ID,t1.AGENT_MEMBER_ID,t1.AGENT_ROLE_ID,t1.WEIGHTS");
		return sdToArray(sd);
	}
	
	/**
	 * 在部门组织中添加结点信息
	 * @param values_arr
	 * @return
	 * @throws Exception
	 */
	public static int[] addDepartmentOrganization(String type_id,String values_arr[][],SQL_DBC sd) throws Exception{
		// Each row is department, parent department; type_id applies to all of them. The key used
		// by the update and delete below is type_id together with the department ID.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			for(int i=0;i<values_arr.length;i++){
				sd.addBatch(
						"insert into ORG_DEPARTMENT (TYPE_ID,DEPARTMENT_ID,PARENT_DEPARTMENT_ID) "+
						"values "+
						"(?,?,?)",new Object[]{type_id,values_arr[i][0],values_arr[i][1]}
						);
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 在部门组织中修改结点信息
	 * @param values_arr
	 * @return
	 * @throws Exception
	 */
	public static int[] updateDepartmentOrganization(String type_id,String values_arr[][],SQL_DBC sd) throws Exception{
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			// Holds department IDs here despite its name. Rows with one department ID must be
			// adjacent, since each new run queues a delete of that node under type_id before its
			// rows are inserted.
			int member_id=-1;
			for(int i=0;i<values_arr.length;i++){
				// Department IDs must parse as ints; for 3, 3, 8 the queue is delete 3, insert,
				// insert, delete 8, insert.
				if(member_id != Integer.parseInt(values_arr[i][0])){
					member_id = Integer.parseInt(values_arr[i][0]);
					sd.addBatch(
						"delete from ORG_DEPARTMENT "+
						"where TYPE_ID=? "+
						"and DEPARTMENT_ID=?",new Object[]{type_id,values_arr[i][0]});
				}
				sd.addBatch(
					"insert into ORG_DEPARTMENT (TYPE_ID,DEPARTMENT_ID,PARENT_DEPARTMENT_ID) "+
					"values "+
					"(?,?,?)",new Object[]{type_id,values_arr[i][0],values_arr[i][1]});
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 在部门组织中删除结点信息
	 * @param department_id
	 * @return
	 * @throws Exception
	 */
	public static int[] delDepartmentOrganization(String type_id,String department_id[],SQL_DBC sd) throws Exception{
		// Deletes each listed node within the given type only; the same department in another type
		// stays.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			for(int i=0;i<department_id.length;i++){
				sd.addBatch(
						"delete from ORG_DEPARTMENT "+
						"where TYPE_ID=? "+
						"and DEPARTMENT_ID=?",new Object[]{type_id,department_id[i]}
						);
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 取得部门组织信息
	 * @param sd
	 * @return
	 * @throws Exception
	 */
	public static String[][] getDepartmentOrganization(SQL_DBC sd) throws Exception{
		// ORG_DEPARTMENT_MAIN is joined twice, as the node (D_NAME) and as its parent (P_D_NAME).
		// Because the joins are inner, a node is listed only when its PARENT_DEPARTMENT_ID also
		// exists in ORG_DEPARTMENT_MAIN.
		sd.select(
				"select "+
				"t1.TYPE_ID,"+
				"t2.TYPE_NAME,"+
				"t1.DEPARTMENT_ID,"+
				"t3.DEPARTMENT_NAME D_NAME,"+
				"t1.PARENT_DEPARTMENT_ID,"+
				"t4.DEPARTMENT_NAME P_D_NAME "+
				"from  "+
				"ORG_DEPARTMENT t1,ORG_DEPARTMENT_TYPE_MAIN t2,ORG_DEPARTMENT_MAIN t3,ORG_DEPARTMENT_MAIN t4 "+
				"where t1.TYPE_ID=t2.TYPE_ID "+
				"and t1.DEPARTMENT_ID=t3.DEPARTMENT_ID "+
				"and t1.PARENT_DEPARTMENT_ID=t4.DEPARTMENT_ID "+
				"order by t1.TYPE_ID,t1.DEPARTMENT_ID,t1.PARENT_DEPARTMENT_ID");
		return sdToArray(sd);
	}
	
	/**
	 * 在部门组织成员中添加结点信息
	 * @param values_arr
	 * @return
	 * @throws Exception
	 */
	public static int[] addDepartmentMemberOrganization(String type_id,String department_id,String values_arr[][],SQL_DBC sd) throws Exception{
		// type_id and department_id apply to every row; each row is member, role, parent member,
		// parent role.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			for(int i=0;i<values_arr.length;i++){
				sd.addBatch(
						"insert into ORG_DEPARTMENT_MEMBER (TYPE_ID,DEPARTMENT_ID,MEMBER_ID,ROLE_ID,PARENT_MEMBER_ID,PARENT_ROLE_ID) "+
						"values "+
						"(?,?,?,?,?,?)",new Object[]{type_id,department_id,values_arr[i][0],values_arr[i][1],values_arr[i][2],values_arr[i][3]}
						);
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 在部门组织成员中修改结点信息
	 * @param values_arr
	 * @return
	 * @throws Exception
	 */
	public static int[] updateDepartmentMemberOrganization(String type_id,String department_id,String values_arr[][],SQL_DBC sd) throws Exception{
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			// Holds member IDs; rows for one member must be adjacent, because its delete under
			// this type and department is queued once per run before the inserts.
			int member_id=-1;
			for(int i=0;i<values_arr.length;i++){
				// A non-numeric member ID throws NumberFormatException before commit; the queue is
				// then discarded in finally.
				if(member_id != Integer.parseInt(values_arr[i][0])){
					member_id = Integer.parseInt(values_arr[i][0]);
					sd.addBatch(
						"delete from ORG_DEPARTMENT_MEMBER "+
						"where TYPE_ID=? "+
						"and DEPARTMENT_ID=? "+
						"and MEMBER_ID=?",new Object[]{type_id,department_id,values_arr[i][0]});
				}
				sd.addBatch(
					"insert into ORG_DEPARTMENT_MEMBER (TYPE_ID,DEPARTMENT_ID,MEMBER_ID,ROLE_ID,PARENT_MEMBER_ID,PARENT_ROLE_ID) "+
					"values "+
					"(?,?,?,?,?,?)",new Object[]{type_id,department_id,values_arr[i][0],values_arr[i][1],values_arr[i][2],values_arr[i][3]});
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 在部门组织成员中删除结点信息
	 * @param member_id
	 * @return
	 * @throws Exception
	 */
	public static int[] delDepartmentMemberOrganization(String type_id,String department_id,String member_id[],SQL_DBC sd) throws Exception{
		// Each delete is scoped to type, department and member, so the same member elsewhere is
		// kept.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			for(int i=0;i<member_id.length;i++){
				sd.addBatch(
						"delete from ORG_DEPARTMENT_MEMBER "+
						"where TYPE_ID=? "+
						"and DEPARTMENT_ID=? "+
						"and MEMBER_ID=?",new Object[]{type_id,department_id,member_id[i]}
						);
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 取得部门组织成员信息
	 * @param sd
	 * @return
	 * @throws Exception
	 */
	public static String[][] getDepartmentMemberOrganization(SQL_DBC sd) throws Exception{
		// Seven tables joined: the type, the department, and the member and role each joined
		// twice, for the node and for its parent. Each row has twelve columns, and a row is listed
		// only when every ID finds a match.
		sd.select(
				"select "+
				"t1.TYPE_ID,"+
				"t2.TYPE_NAME,"+
				"t1.DEPARTMENT_ID,"+
				"t3.DEPARTMENT_NAME,"+
				"t1.MEMBER_ID,"+
				"t4.MEMBER_NAME M_NAME,"+
				"t1.ROLE_ID,"+
				"t5.ROLE_NAME R_NAME,"+
				"t1.PARENT_MEMBER_ID,"+
				"t6.MEMBER_NAME P_M_NAME,"+
				"t1.PARENT_ROLE_ID,"+
				"t7.ROLE_NAME P_R_NAME "+
				"from ORG_DEPARTMENT_MEMBER t1,ORG_DEPARTMENT_MEMBER_TYPE_MAIN t2,ORG_DEPARTMENT_MAIN t3,ORG_MEMBER_MAIN t4,ORG_ROLE_MAIN t5,ORG_MEMBER_MAIN t6,ORG_ROLE_MAIN t7 "+
				"where t1.TYPE_ID=t2.TYPE_ID "+
				"and t1.DEPARTMENT_ID=t3.DEPARTMENT_ID "+
				"and t1.MEMBER_ID=t4.MEMBER_ID "+
				"and t1.ROLE_ID=t5.ROLE_ID "+
				"and t1.PARENT_MEMBER_ID=t6.MEMBER_ID "+
				"and t1.PARENT_ROLE_ID=t7.ROLE_ID "+
				"order by t1.TYPE_ID,t1.DEPARTMENT_ID,t1.MEMBER_ID,t1.ROLE_ID,t1.PARENT_MEMBER_ID,t1.PARENT_ROLE_ID");
		return sdToArray(sd);
	}
	
	/**
	 * 在群组中添加结点信息
	 * @param values_arr
	 * @return
	 * @throws Exception
	 */
	public static int[] addGroupOrganization(String type_id,String values_arr[][],SQL_DBC sd) throws Exception{
		// Each row is group, parent group, all under the given type_id.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			for(int i=0;i<values_arr.length;i++){
				sd.addBatch(
						"insert into ORG_GROUP (TYPE_ID,GROUP_ID,PARENT_GROUP_ID) "+
						"values "+
						"(?,?,?)",new Object[]{type_id,values_arr[i][0],values_arr[i][1]}
						);
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 在群组中修改结点信息
	 * @param values_arr
	 * @return
	 * @throws Exception
	 */
	public static int[] updateGroupOrganization(String type_id,String values_arr[][],SQL_DBC sd) throws Exception{
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			// Holds group IDs here; rows with one group ID must be adjacent, since each new run
			// queues a delete of that node under type_id.
			int member_id=-1;
			for(int i=0;i<values_arr.length;i++){
				if(member_id != Integer.parseInt(values_arr[i][0])){
					member_id = Integer.parseInt(values_arr[i][0]);
					sd.addBatch(
						"delete from ORG_GROUP "+
						"where TYPE_ID=? "+
						"and GROUP_ID=?",new Object[]{type_id,values_arr[i][0]});
				}
				sd.addBatch(
					"insert into ORG_GROUP (TYPE_ID,GROUP_ID,PARENT_GROUP_ID) "+
					"values "+
					"(?,?,?)",new Object[]{type_id,values_arr[i][0],values_arr[i][1]});
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 在群组中删除结点信息
	 * @param group_id
	 * @return
	 * @throws Exception
	 */
	public static int[] delGroupOrganization(String type_id,String group_id[],SQL_DBC sd) throws Exception{
		// Deletes each listed group node within the given type only.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			for(int i=0;i<group_id.length;i++){
				sd.addBatch(
						"delete from ORG_GROUP "+
						"where TYPE_ID=? "+
						"and GROUP_ID=?",new Object[]{type_id,group_id[i]}
						);
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 取得群组组织信息
	 * @param sd
	 * @return
	 * @throws Exception
	 */
	public static String[][] getGroupOrganization(SQL_DBC sd) throws Exception{
		// ORG_GROUP_MAIN is joined twice, as the node (G_NAME) and as its parent (P_G_NAME); a
		// node whose parent ID is not in ORG_GROUP_MAIN is not listed.
		sd.select(
				"select "+
				"t1.TYPE_ID,"+
				"t2.TYPE_NAME,"+
				"t1.GROUP_ID,"+
				"t3.GROUP_NAME G_NAME,"+
				"t1.PARENT_GROUP_ID,"+
				"t4.GROUP_NAME P_G_NAME "+
				"from  "+
				"ORG_GROUP t1,ORG_GROUP_TYPE_MAIN t2,ORG_GROUP_MAIN t3,ORG_GROUP_MAIN t4 "+
				"where t1.TYPE_ID=t2.TYPE_ID "+
				"and t1.GROUP_ID=t3.GROUP_ID "+
				"and t1.PARENT_GROUP_ID=t4.GROUP_ID "+
				"order by t1.TYPE_ID,t1.GROUP_ID,t1.PARENT_GROUP_ID");
		return sdToArray(sd);
	}
	
	/**
	 * 在群组组织成员中添加结点信息
	 * @param values_arr
	 * @return
	 * @throws Exception
	 */
	public static int[] addGroupMemberOrganization(String type_id,String group_id,String values_arr[][],SQL_DBC sd) throws Exception{
		// type_id and group_id apply to every row; each row is member, role, parent member, parent
		// role.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			for(int i=0;i<values_arr.length;i++){
				sd.addBatch(
						"insert into ORG_GROUP_MEMBER (TYPE_ID,GROUP_ID,MEMBER_ID,ROLE_ID,PARENT_MEMBER_ID,PARENT_ROLE_ID) "+
						"values "+
						"(?,?,?,?,?,?)",new Object[]{type_id,group_id,values_arr[i][0],values_arr[i][1],values_arr[i][2],values_arr[i][3]}
						);
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 在群组组织成员中修改结点信息
	 * @param values_arr
	 * @return
	 * @throws Exception
	 */
	public static int[] updateGroupMemberOrganization(String type_id,String group_id,String values_arr[][],SQL_DBC sd) throws Exception{
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			// Rows for one member must be adjacent; each new member ID queues a delete scoped to
			// type, group and member before its inserts.
			int member_id=-1;
			for(int i=0;i<values_arr.length;i++){
				if(member_id != Integer.parseInt(values_arr[i][0])){
					member_id = Integer.parseInt(values_arr[i][0]);
					sd.addBatch(
						"delete from ORG_GROUP_MEMBER "+
						"where TYPE_ID=? "+
						"and GROUP_ID=? "+
						"and MEMBER_ID=?",new Object[]{type_id,group_id,values_arr[i][0]});
				}
				sd.addBatch(
					"insert into ORG_GROUP_MEMBER (TYPE_ID,GROUP_ID,MEMBER_ID,ROLE_ID,PARENT_MEMBER_ID,PARENT_ROLE_ID) "+
					"values "+
					"(?,?,?,?,?,?)",new Object[]{type_id,group_id,values_arr[i][0],values_arr[i][1],values_arr[i][2],values_arr[i][3]});
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 在群组组织成员中删除结点信息
	 * @param member_id
	 * @return
	 * @throws Exception
	 */
	public static int[] delGroupMemberOrganization(String type_id,String group_id,String member_id[],SQL_DBC sd) throws Exception{
		// Each delete is scoped to type, group and member.
		boolean autoCommit = sd.getAutoCommit();
		sd.setAutoCommit(false);
		try{
			for(int i=0;i<member_id.length;i++){
				sd.addBatch(
						"delete from ORG_GROUP_MEMBER "+
						"where TYPE_ID=? "+
						"and GROUP_ID=? "+
						"and MEMBER_ID=?",new Object[]{type_id,group_id,member_id[i]}
						);
			}
			return commit(sd,autoCommit);
		}finally{
			clear(sd,autoCommit);
		}
	}
	
	/**
	 * 取得群组成员信息
	 * @param sd
	 * @return
	 * @throws Exception
	 */
	public static String[][] getGroupMemberOrganization(SQL_DBC sd) throws Exception{
		// Group version of getDepartmentMemberOrganization: twelve columns, with names next to
		// each ID.
		sd.select(
				"select "+
				"t1.TYPE_ID,"+
				"t2.TYPE_NAME,"+
				"t1.GROUP_ID,"+
				"t3.GROUP_NAME,"+
				"t1.MEMBER_ID,"+
				"t4.MEMBER_NAME M_NAME,"+
				"t1.ROLE_ID,"+
				"t5.ROLE_NAME R_NAME,"+
				"t1.PARENT_MEMBER_ID,"+
				"t6.MEMBER_NAME P_M_NAME,"+
				"t1.PARENT_ROLE_ID,"+
				"t7.ROLE_NAME P_R_NAME "+
				"from ORG_GROUP_MEMBER t1,ORG_GROUP_MEMBER_TYPE_MAIN t2,ORG_GROUP_MAIN t3,ORG_MEMBER_MAIN t4,ORG_ROLE_MAIN t5,ORG_MEMBER_MAIN t6,ORG_ROLE_MAIN t7 "+
				"where t1.TYPE_ID=t2.TYPE_ID "+
				"and t1.GROUP_ID=t3.GROUP_ID "+
				"and t1.MEMBER_ID=t4.MEMBER_ID "+
				"and t1.ROLE_ID=t5.ROLE_ID "+
				"and t1.PARENT_MEMBER_ID=t6.MEMBER_ID "+
				"and t1.PARENT_ROLE_ID=t7.ROLE_ID "+
				"order by t1.TYPE_ID,t1.GROUP_ID,t1.MEMBER_ID,t1.ROLE_ID,t1.PARENT_MEMBER_ID,t1.PARENT_ROLE_ID");
		return sdToArray(sd);
	}
	
	/*
	 * 生成返回值
	 */
	private static String[][] sdToArray(SQL_DBC sd) throws Exception{
		// Reads the rows still left in sd's current result, so it must be called straight after
		// the select it converts.
		ArrayList list = new ArrayList();
		while(sd.next()){
			// Column count comes from the current result, so each row array has one slot per
			// selected column.
			String d[] = new String[sd.getColSize()];
			for(int i=0;i<sd.getColSize();i++){
				// getValue is 1-based, hence i+1. If getValue gives null for a column, toString
				// throws NullPointerException.
				d[i] = sd.getValue(i+1).toString();
			}
			list.add(d);
		}
		
		// One String[] per row in the order read; an empty result gives a zero-length outer array.
		return (String[][])list.toArray(new String[list.size()][sd.getColSize()]);
	}
	
	/*
	 * 处理批量
	 */
	private static int[] commit(SQL_DBC sd,boolean autoCommit) throws Exception{
		try{
			// Runs every queued statement in queue order, then commits; the counts are handed back
			// to the caller unchanged.
			int update_sucess_count[] = sd.executeBatch();
			sd.commit();
			return update_sucess_count;
		}catch(Exception e){
			// A failure in either executeBatch or commit rolls back the whole transaction before
			// the exception is rethrown, so none of the queued changes stay.
			sd.rollback();
			throw e;
		}finally{
			// Runs on success and failure alike; the callers' own finally then runs clear a second
			// time.
			clear(sd,autoCommit);
		}
	}
	
	/*
	 * 清理批量
	 */
	private static void clear(SQL_DBC sd,boolean autoCommit)throws Exception{
		// The batch is cleared in try and auto-commit restored in finally, so the caller's setting
		// comes back even if clearBatch throws.
		try{
			sd.clearBatch();
		}finally{
			sd.setAutoCommit(autoCommit);
		}
	}
}
